/*
 * Shows a collapsing header with a four-column grid of kinds loaded from the server, above a
 * ViewPager that holds one GoodListFragment. The root layout is built lazily: onCreateView and
 * setUserVisibleHint call initRootLayout only while the fragment is visible. initView wires the
 * header, the kinds grid, pull-to-refresh and the pager. The app bar offset drives both the top
 * bar's background alpha and the isExpand flag. A refresh re-requests the kinds and asks every
 * GoodListFragment in the pager to reload.
 */
package peldarex.hzy.app.gold

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import peldarex.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setCircleImageUrl
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

class JifenShangcFragment : BaseFragment() {

    /**
     * Starts as ENTRY_TYPE_NORMAL and is overwritten in onCreate from the "entryType" argument,
     * before initView reads it.
     */
    private var entryType = ENTRY_TYPE_NORMAL

    companion object {
        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_MAIN = 1
        /**
         * Passes the value through the arguments Bundle under the same "entryType" key that
         * onCreate reads, so it survives the fragment being recreated.
         */
        fun newInstance(entryType: Int): JifenShangcFragment {
            val fragment = JifenShangcFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    /**
     * Looks inside mView, so it only works after the layout has been inflated.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // getInt returns 0 for a missing key, which falls back to ENTRY_TYPE_NORMAL.
            entryType = arguments.getInt("entryType")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.gold_fragment_jinbi_shangc
    }

    override fun initData() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the page is not visible yet, building the root is left to setUserVisibleHint.
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists; returning here stops initRootLayout from
        // touching mView before isInitView is set, and onCreateView covers that case later.
        if (!isInitView) {
            return
        }
        // isInitRoot keeps the root from being built a second time when the page becomes visible
        // again.
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
        }

    }

    override fun initView(mView: View) {
        // In the main entry the top bar is shown, and view_temp gets a top margin equal to the
        // status bar height so the bar sits below it.
        if (entryType == ENTRY_TYPE_MAIN) {
            mView.findViewById<LinearLayout>(R.id.top_layout).visibility = View.VISIBLE
            val viewTemp = mView.findViewById<View>(R.id.view_temp)
            viewSetLayoutParamsMarginLinear(viewTemp, 0, AppUtil.getStatusHeight(mContext), 0, 0)
        } else {
            mView.findViewById<LinearLayout>(R.id.top_layout).visibility = View.GONE
        }
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "我的兑换"
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = View.VISIBLE
        // The header's extra text opens the exchange order list; isFastClick drops rapid repeat
        // taps.
        mView.findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) return@OnClickListener
            GoodOrderListActivity.newInstance(mContext, 0, 0,"我的兑换")
        })
        val appBarLayout: AppBarLayout = mView.findViewById(R.id.appBarLayout)
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            //verticalOffset是负数，当为0的时候表示打开，若为负数则是折叠。
            LogUtil.show("=======verticalOffset=====" + verticalOffset +
                    "======\nMath.abs(verticalOffset * 1F) / appBarLayout.totalScrollRange:" + (Math.abs(verticalOffset * 1F) / appBarLayout.totalScrollRange), "offset")
            // Alpha is |offset| / totalScrollRange: with a range of 300 and an offset of -150 the
            // main color is drawn at 0.5, and at -300 it is fully opaque.
            mView.findViewById<LinearLayout>(R.id.top_layout).setBackgroundColor(StringUtil.changeColorAlpha(mView.resources.getColor(R.color.main_color), (Math.abs(verticalOffset * 1F) / appBarLayout.totalScrollRange)))
            //当范围-偏移量<=0 且为展开状态，就设置折叠状态
            if (appBarLayout.totalScrollRange - Math.abs(verticalOffset) <= 0) {
                if (isExpand) {
                    isExpand = false
                    LogUtil.show("完全折叠", "expand")
                } else {
                    return@OnOffsetChangedListener
                }

            } else if (!isExpand) {
                isExpand = true
                LogUtil.show("展开", "expand")
            }
        })

        val recycler_view_kind = mView.findViewById<RecyclerView>(R.id.recycler_view_kind)
        // The adapter is bound to the mListKind list itself, so requestKindList refills that list
        // in place and then notifies the adapter.
        mAdapterKind = initMainKindRecyclerAdapter(recycler_view_kind, mListKind)
        requestKindList()


        mView.findViewById<TextViewApp>(R.id.wodeduihuan).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) return@OnClickListener

        })
        mView.findViewById<TextViewApp>(R.id.duihuanguize).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) return@OnClickListener
        })
        mView.findViewById<TextViewApp>(R.id.jinbimingxi).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) return@OnClickListener

        })

        mView.findViewById<LinearLayout>(R.id.wodejinbi).setOnClickListener(View.OnClickListener {
            if (AppUtil.isFastClick()) return@OnClickListener

        })






        ViewUtil.initCoordinatorRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<AppBarLayout>(R.id.appBarLayout), true, false)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestKindList()
            // Only GoodListFragment pages are reloaded; other BaseFragment types in the list are
            // skipped.
            for (i in 0 until mListFragment.size) {
                if (mListFragment[i] is GoodListFragment) {
                    (mListFragment[i] as GoodListFragment).requestData(true)
                }
            }
        }
        initViewpager()
    }

    /**
     * Nullable, so the notify call in the request callback does nothing until initView has
     * assigned the adapter.
     */
    private var mAdapterKind: BaseRecyclerAdapter<KindInfoBean>? = null

    private fun initViewpager() {
        // Clearing first keeps repeated calls from stacking duplicate pages.
        mListFragment.clear()

        mListFragment.add(GoodListFragment.newInstance(GoodListFragment.ENTRY_TYPE_MAIN))

        // An offscreen limit equal to the page count keeps every page alive, so the refresh loop
        // reaches each one.
        mView.findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(mListFragment.size)
        mAdapterFragment = FragmentAdapter(childFragmentManager, mListFragment)
        mView.findViewById<ViewPager>(R.id.viewpager).setAdapter(mAdapterFragment)
    }

    /**
     * Starts true to match the app bar's expanded state at offset 0.
     */
    internal var isExpand = true
    private lateinit var mAdapterFragment: FragmentAdapter
    private val mListFragment = ArrayList<BaseFragment>()

    private val typeCanyinmeishi = 1
    private val typeJiudianminsu = 2
    private val typeQichefuwu = 3
    private var typeXiuxianwanle = 0

    private val mListKind = ArrayList<KindInfoBean>()


    /**
     * 分类
     */
    private fun requestKindList() {
        // Both callbacks hand the refresh layout to the shared BaseRequestUtil helpers, so a
        // pull-to-refresh is settled whether the request succeeds or fails.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().kindList(0), mContext, this@JifenShangcFragment, object : HttpObserver<List<KindInfoBean>>(mContext) {
            override fun next(t: BaseResponse<List<KindInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@JifenShangcFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl), 1)
                val listBean = t.data
                // Null data leaves the old list and its visibility unchanged; an empty list hides
                // the grid entirely.
                if (listBean != null) {
                    mListKind.clear()
                    mListKind.addAll(listBean)
                    mAdapterKind?.notifyDataSetChanged()
                    if (mListKind.isEmpty()) {
                        mView.findViewById<RecyclerView>(R.id.recycler_view_kind).visibility = View.GONE
                    } else {
                        mView.findViewById<RecyclerView>(R.id.recycler_view_kind).visibility = View.VISIBLE
                    }
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@JifenShangcFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl), 1)
            }
        })
    }


    /**
     * 初始化Recycler
     *
     */
    private fun initMainKindRecyclerAdapter(recyclerView: RecyclerView, kindList: ArrayList<KindInfoBean>): BaseRecyclerAdapter<KindInfoBean> {
        // Pixel sizes are converted once per adapter instead of on every bind.
        val widthImg = StringUtil.dp2px(58F)
        val top = StringUtil.dp2px(12F)
        val bottom = StringUtil.dp2px(4F)

        val mAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.gold_item_kind_type_notify, kindList) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val contentView = holder.itemView
                    // kindList is the same object as mListKind, so positions match what the
                    // adapter was notified about.
                    val bean = kindList[position]
                    contentView.findViewById<LinearLayout>(R.id.kind_root_layout).setPadding(0, top, 0, bottom)
                    viewSetLayoutParamsWh(contentView.findViewById<ImageView>(R.id.kind_img), widthImg, widthImg)
                    contentView.findViewById<ImageView>(R.id.kind_img).setCircleImageUrl(bean.url)
                    contentView.findViewById<TextViewApp>(R.id.kind_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12F)
                    contentView.findViewById<TextViewApp>(R.id.kind_text).text = bean.name
                }
            }

        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) return
                // Opens the goods list filtered to the tapped kind, passing its id and name.
                val bean = kindList[position]
                GoodListActivity.newInstance(mContext,bean.getId(),bean.getName())
            }

        })
        // Four columns per row, so 10 kinds lay out as rows of 4, 4 and 2.
        val manager = GridLayoutManager(mContext, 4)
        manager.setOrientation(RecyclerView.VERTICAL)
        // A change duration of 0 stops rebound items from cross-fading when the list is refreshed.
        recyclerView.getItemAnimator().setChangeDuration(0)
        recyclerView.setLayoutManager(manager)
        recyclerView.setAdapter(mAdapter)
        return mAdapter
    }


}
