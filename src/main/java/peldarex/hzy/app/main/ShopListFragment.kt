/*
 * Shows a paged, pull-to-refresh list of shops from the shop list API, filtered by keyword and
 * city, and reports the tapped shop on the event bus before closing the host activity. The root
 * layout is built only once the fragment is visible, from onCreateView or later from
 * setUserVisibleHint. initView ties refresh and load-more to requestData, which sends pageNum and
 * hands each answer to initViewData to replace or extend mList. pageNum and isLastPage are shared
 * between these methods, so a refresh, load-more and city change all move the same page counter.
 */
package peldarex.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.amap.api.maps.model.LatLng

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import peldarex.hzy.app.R

import hyz.app.gaodemaplibrary.MapNaviUtils

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import kotlinx.android.synthetic.main.main_item_shop_list.view.*

class ShopListFragment : BaseFragment() {
    // Backing list handed to the adapter; initViewData changes it in place and notifies the
    // adapter, so it must stay this same instance.
    private val mList = ArrayList<PersonInfoBean>()
    // Copied into every SelectShopInfoEvent so a receiver can tell which screen asked for the
    // shop.
    private var eventType = ""
    private var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var city = ""
    private var entryType = 0
    // Empty means no keyword filter; requestData then sends null instead.
    private var keyWord = ""

    companion object {
        /**
         * Values go into the arguments bundle so they survive fragment re-creation; onCreate reads
         * them back under the same keys.
         */
        fun newInstance(eventType: String, city: String, entryType: Int = 0): ShopListFragment {
            val fragment = ShopListFragment()

            val bundle = Bundle()
            bundle.putString("city", city)
            bundle.putString("eventType", eventType)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            // The non-null assertions hold for fragments made by newInstance, which always puts
            // both strings.
            city = it.getString("city")!!
            eventType = it.getString("eventType")!!
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // An off-screen page skips building here and leaves it to setUserVisibleHint, so it does
        // not start its first request early.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists; that case returns here and onCreateView
        // builds later, while isInitRoot stops a second build when the page becomes visible again.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // Refresh restarts from page 1; load-more asks for the current pageNum.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }

        val recyclerView = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
    }


    // Shows the loading placeholder, then fetches the first page; retry repeats the same steps
    // after a failed load.
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }


    // Only stores the keyword; it takes effect on the next requestData call.
    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    fun setLocalCity(city: String) {
        if (city != this.city) {
            this.city = city
            // Reloads every row shown so far in one request from page 1, so the list keeps its
            // length. With pageNum 3 after two loaded pages, this asks for 30 rows. requestData
            // then sets pageNum to 4, so later load-more pages count in pages of 10 again after them.
            requestData(true, pageNum * 10)
        }
    }

    fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 1
        }
        // Empty keyword and city go out as null so the request carries no filter for them.
        val api = BaseRequestUtil.httpApi.shopList(
            pageNum, if (keyWord.isEmpty()) null
        else
            keyWord,
            if (city.isEmpty()) null else city,
            pageSize
        )
        BaseRequestUtil.requestApiPageList(api, mContext, this,
            object : HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                    // Runs for every successful answer, even one without data, before the list is
                    // touched.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ShopListFragment, mView!!.findViewById(R.id.srl))
                    if (t.data != null) {
                        initViewData(t.data!!)
                        // A reload of several pages at once goes on after the last of them.
                        if (isFirst) pageNum = pageSize / 10 + 1
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@ShopListFragment,
                        errorInfo,
                        mView!!.findViewById(R.id.srl)
                    )
                }
            })
    }

    private fun initViewData(data: BasePageInfoBean<PersonInfoBean>) {
        // Decided from the page number in the response, not from isFirst; a multi-page reload from
        // setLocalCity comes back as page 1 and so replaces the list.
        val isFirstPage = data.pageNum == 1
        // pageNum always moves one page forward whatever page came back. requestData resets it to
        // 1 on a refresh (and past every reloaded page once it arrives), so a load-more asks for
        // the page after the last one that arrived.
        pageNum++
        isLastPage = data.isIsLastPage
        // No more load-more once the server marks this page as the last.
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

        if (isFirstPage) {
            mList.clear()
        }
        // Size taken before adding so the insert range starts at the right row: with 10 rows shown
        // and 10 new ones, rows 10 to 19 are inserted.
        val mSize = mList.size
        mList.addAll(data.list)
        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(mSize, data.list.size)
        }
        // Only an empty whole list shows the no-data view, such as a first page with no rows.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<PersonInfoBean>
    ): BaseRecyclerAdapter<PersonInfoBean> {
        // Corner radius converted to pixels once and shared by every row image.
        val dp6 = AppUtil.dp2px(6f)
        val mAdapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_shop_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val itemView = holder.itemView
                    val bean = list[position]
                    setImageURLRound(itemView.shop_img, bean.cover, dp6)
                    itemView.name_text.text = bean.name
                    itemView.address_text.text = bean.address
                    itemView.phone_text.text = bean.tel
                    // The listener is set again on each bind, so a recycled row dials the number
                    // of the shop now bound to it; isFastClick drops quick repeated taps.
                    itemView.phone_layout.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (AppUtil.isFastClick()) {
                                return
                            }
                            AppUtil.callPhoneToActivity(this@ShopListFragment.mContext, bean.tel)
                        }
                    })
                    // Distance from the device location read from the context to the shop; the
                    // result is divided by 1000 for km, so 2500 becomes 2.5 before formatting and
                    // the km suffix.
                    val userLatLng = LatLng(
                        this@ShopListFragment.mContext.getLatitude(),
                        this@ShopListFragment.mContext.getLongitude()
                    )
                    val shopLatLng = LatLng(bean.lat, bean.lon)
                    val calculateDistance = MapNaviUtils.calculateDistance(userLatLng, shopLatLng)
                    itemView.juli_text.text = AppUtil.formatPrice(calculateDistance / 1000f) + "km"
                }
            }
        }

        // A tap posts the chosen shop with this screen's eventType, then finishes the host
        // activity, so the list closes once the choice is handed over.
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                val event = SelectShopInfoEvent()
                event.info = bean
                event.eventType = eventType
                EventBusUtil.post(event)
                mContext.finish()
            }
        })


        // 设置recycler
        val linearLayoutManager = ScrollLinearLayoutManager(mContext)
        // Vertical list with thin grey dividers inset at both sides and none after the last row.
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // 取消局部刷新动画
        recyclerView.itemAnimator!!.changeDuration = 0
        // Layout manager is set before the adapter so the list can lay out rows as soon as it gets
        // them.
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter

        return mAdapter
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    // This layout must hold the root_layout, srl and recycler_view ids that the lookups above use.
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    // Payload sent on a tap; info stays null and eventType empty unless the sender sets them.
    class SelectShopInfoEvent {
        var info: PersonInfoBean? = null
        var eventType = ""
    }
}
