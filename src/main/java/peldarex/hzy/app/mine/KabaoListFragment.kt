/*
 * Shows one page of the user's coupons in a pull-to-refresh list, filtered by the entry type given
 * to newInstance. Loading waits until the fragment is visible: onCreateView or setUserVisibleHint
 * calls initRootLayout, and initData then shows a loading state and fetches page one. requestData
 * sends the page number and size to couponList, and initViewData merges each reply into mList,
 * advances the page counter and switches load-more on or off. The page counter lives in the base
 * class, so every request reads it and every successful reply moves it forward.
 */
package peldarex.hzy.app.mine

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import peldarex.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.CouponListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.mine_item_kabao_list.view.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class KabaoListFragment : BaseFragment() {

    /**
     * Sent as the filter argument of couponList; stays 0 if the fragment was created without
     * arguments.
     */
    private var entryType: Int = 0

    companion object {
        const val  ENTRY_TYPE_WEISHIYONG = 1   //未使用
        const val  ENTRY_TYPE_YISHIYONG = 2   //已使用
        const val  ENTRY_TYPE_YIDAOQI = 3   //已过期

        /**
         * Stores the type under "entryType", which onCreate reads back, so the value survives the
         * fragment being recreated from its arguments.
         */
        fun newInstance(entryType: Int): KabaoListFragment {
            val fragment = KabaoListFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }

    private var mAdapter: BaseRecyclerAdapter<CouponListInfoBean>? = null
    private val mList = arrayListOf<CouponListInfoBean>()

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds content only for a page that is visible now; setUserVisibleHint covers pages that
        // become visible later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Hint changes can arrive before the view exists; those are ignored here and left to
        // onCreateView.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            // isInitRoot stops the page from being built and loaded a second time when it is shown
            // again.
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun initView(mView: View) {
        mView.root_layout.setBackgroundColor(mView.resources.getColor(R.color.gray_f5))
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
        mAdapter = initMainRecyclerAdapter( mView.recycler_view,mList)
    }

    override fun initData() {
        showEmptyLoading()
        requestData(isFirst = true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(isFirst = true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: DjqDetailActivity.UserCouponEvent) {
        if (!isInitRoot()) {
            return
        }
        if (event.info == null){
            // Reloads every page seen so far in one request: after two pages have loaded,
            // getPageNum() is 3, so pageSize is 30 starting from page 1.
            requestData(true,10 * getPageNum())
        }
    }

    private fun requestData(isFirst: Boolean,pageSize : Int = 10) {
        if (isFirst) {
            // Resetting to 1 makes the request ask for the first page, so initViewData treats the
            // reply as a reload.
            setPageNum(1)
        }
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().couponList(getUserId(mContext), getPageNum(), entryType, pageSize, null, 1), mContext, this,
            object : HttpObserver<BasePageInfoBean<CouponListInfoBean>>(mContext) {
                // With pageSize 30, initViewData moves the page to 2 and the following line
                // overrides it to 30 / 10 + 1 = 4, so the next load-more asks for page 4 with size
                // 10.
                override fun next(t: BaseResponse<BasePageInfoBean<CouponListInfoBean>>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@KabaoListFragment, mView.srl)
                    t.data?.let { initViewData(it) }
                    // A reload of several pages at once goes on after the last of them.
                    if (isFirst && t.data != null) setPageNum(pageSize / 10 + 1)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@KabaoListFragment, errorInfo, mView.srl)
                }
            })
    }

    private fun initViewData(data: BasePageInfoBean<CouponListInfoBean>) {
        // Whether this is a reload depends on the page number the server reports, not on isFirst.
        val isReload = data.pageNum == 1
        setPageNum(getPageNum() + 1)
        setLastPage(data.isIsLastPage)
        // Load-more is turned off once the server reports the last page.
        mView.srl.setEnableLoadmore(!isLastPage())
        if (isReload) {
            mList.clear()
        }
        // The start position is taken before addAll so notifyItemRangeInserted covers only the new
        // rows, e.g. 10 existing rows plus 10 new ones notifies positions 10 to 19.
        val notifySize = mList.size
        mList.addAll(data.list)
        if (isReload) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(notifySize, data.list.size)
        }
        // This check runs after the merge, so an empty first page shows the no-data view, while an
        // empty later page leaves the list as it is.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<CouponListInfoBean>): BaseRecyclerAdapter<CouponListInfoBean> {
        // Bottom padding with clipToPadding off lets the last card scroll clear of the edge
        // instead of being cut off.
        val space = AppUtil.dp2px(12f)
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, 0, space)
        val mainRecyclerAdapter = object : BaseRecyclerAdapter<CouponListInfoBean>(R.layout.mine_item_kabao_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    holder.itemView.apply {
                        val bean = list[position]
                        // Falls back to a fixed title when the coupon has no name.
                        title_text.text = if (bean.name.isNullOrEmpty()) "嘟嘟有礼代金券" else bean.name
                        //1优惠券    0代金券
                        if (bean.shopInfo != null) {
                            title_text_shop.visibility = View.VISIBLE
                            title_text_shop.text = bean.shopInfo.name ?: ""
                        } else {
                            // INVISIBLE rather than GONE keeps the row layout the same with or
                            // without a shop.
                            title_text_shop.visibility = View.INVISIBLE
                        }
                        // Threshold-reduction coupons show the condition and amount in yuan; every
                        // other type shows discountVal divided by 10 as a discount, so 85 displays
                        // as 8.5.
                        if (bean.type == Constant.COUPON_TYPE_MANJIANQUAN) {
                            price_tip_text.text = "满${AppUtil.formatPrice(bean.useCondition)}元减${AppUtil.formatPrice(bean.money)}元"
                            zhekou_text.text = AppUtil.formatPrice(bean.money)
                            zhekou_tip_text.text = "元"
                        } else {
                            price_tip_text.text = "最高可抵扣${AppUtil.formatPrice(bean.maxDeductionMoney)}元"
                            zhekou_text.text = AppUtil.formatPrice(bean.discountVal.toFloat() / 10f)
                            zhekou_tip_text.text = "折"
                        }
                        time_text.text = "有效期至 ${toSumTime3(bean.endTime, true)}"
                        number_text.text = "NO.${bean.no}"

                        // The badge is hidden for the DAISHIYONG status; YISHIYONG gets one image
                        // and every other status gets the other.
                        status_tip_img.visibility = if (bean.status == Constant.COUPON_STATUS_DAISHIYONG) View.GONE else View.VISIBLE
                        if (bean.status == Constant.COUPON_STATUS_YISHIYONG) {
                            status_tip_img.setImageResource(R.drawable.yhq_ysy)
                        } else {
                            status_tip_img.setImageResource(R.drawable.yhq_ygq)
                        }
                    }
                }
            }

        }

        mainRecyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Taps in quick succession are dropped so the detail screen opens only once.
                if (AppUtil.isFastClick()) {
                    return
                }
                val bean = list[position]
                KabaoDetailActivity.newInstance(mContext, bean.id, bean)
            }
        })

        val layoutManager = ScrollLinearLayoutManager(mContext)
        layoutManager.orientation = (LinearLayoutManager.VERTICAL)
        // A zero change duration makes changed items redraw at once instead of animating.
        recyclerView.itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mainRecyclerAdapter

        return mainRecyclerAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
    }


}
