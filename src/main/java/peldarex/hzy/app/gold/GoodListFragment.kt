/*
 * Shows a paged, two-column staggered grid of items that can be exchanged from the server list,
 * where each row is either a goods card or a coupon card. newInstance packs category, entry type
 * and search mode into arguments, which onCreate reads and requestData turns into request
 * parameters. Nothing loads until the root layout exists: onCreateView or setUserVisibleHint calls
 * initRootLayout, initView wires refresh and load-more to requestData, and initData fetches page
 * one unless in search mode. Each response goes through initViewData, which advances pageNum and
 * replaces or extends mList, the same list the adapter binds from, then notifies the adapter.
 */
package peldarex.hzy.app.gold

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import peldarex.hzy.app.R

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.initRecyclerStaggerGridLayoutManager
import hzy.app.networklibrary.util.toSumTime3
import hzy.app.networklibrary.util.image.RoundedCornersTransformation
import hzy.app.networklibrary.util.image.setImageURLRound

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.gold_item_good_list.view.*

class GoodListFragment : BaseFragment() {

    // Entry types pick the request filter and refresh setup; good types pick which price layout a
    // goods card shows.
    companion object {
        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_MAIN = 1

        const val GOOD_TYPE_JIFEN = 0
        const val GOOD_TYPE_MONEY = 1
        const val GOOD_TYPE_JIFEN_AND_MONEY = 2

        /**
         * A categoryId of 0 means no category filter, because requestData sends null in that case.
         */
        fun newInstance(entryType: Int, categoryId: Int = 0, isSearch: Boolean = false): GoodListFragment {
            val fragment = GoodListFragment()
            val bundle = Bundle()
            bundle.putInt("categoryId", categoryId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Returns the points type for every item whatever it is given, so both the card binder and the
    // goods detail screen receive GOOD_TYPE_JIFEN.
    fun getGoodType(info: GoodInfoBean): Int {
        return GOOD_TYPE_JIFEN
    }

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    // mList is the same instance handed to the adapter, so every change to it must be followed by
    // a notify call on mAdapter.
    private var categoryId = 0
    private var entryType = 0
    private var isSearch = false
    private val mList: ArrayList<GoodInfoBean> = ArrayList()
    private var mAdapter: BaseRecyclerAdapter<GoodInfoBean>? = null

    // Missing arguments fall back to 0 and false, which behaves like a normal, uncategorized,
    // non-search list.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            categoryId = getInt("categoryId")
            entryType = getInt("entryType")
            isSearch = getBoolean("isSearch")
        }
    }

    private fun isJinbi(): Boolean {
        return entryType == ENTRY_TYPE_MAIN
    }

    // Without the guard the views would not exist yet. The drag rate is lowered to 1 only around
    // autoRefresh(0), so the automatic pull uses that rate and later manual pulls get 2.5 again.
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }
        mView.recycler_view.smoothScrollToPosition(0)
        mView.srl.setHeaderMaxDragRate(1f)
        mView.srl.autoRefresh(0)
        mView.srl.setHeaderMaxDragRate(2.5f)
    }

    // Lazy setup: once the view has been created, the first time the page becomes visible the root
    // layout is built, and later visibility changes do nothing.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView) {
            return
        }
        if (isVisibleToUser && !isInitRoot) {
            initRootLayout()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    // A page already visible when its view is created is set up at once; otherwise setup waits for
    // setUserVisibleHint.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    // Pull-to-refresh restarts from page one, and load-more asks for the page after the last one
    // received.
    override fun initView(mView: View) {
        mView.root_layout.setBackgroundColor(mView.resources.getColor(R.color.gray_f5))
        mAdapter = initMainRecyclerAdapter(mContext, mView.recycler_view, mList)
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, entryType != ENTRY_TYPE_MAIN)
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
    }

    // In search mode the list stays empty until requestSearchData is called.
    override fun initData() {
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }
    }

    // Retry always reloads from the first page behind the loading placeholder.
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    // A search can arrive before the page was ever visible, so the root layout is forced up first.
    // The loading placeholder shows only when nothing is on screen, so results already shown stay
    // visible while further pages load.
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot) {
            initRootLayout()
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        }
        requestData(isFirst)
    }

    // Before root setup the call returns quietly, and no request is sent. pageNum is reset only
    // for a first-page request; otherwise the value left by the previous initViewData is sent.
    fun requestData(isFirst: Boolean) {
        if (!isInitRoot) {
            return
        }
        if (isFirst) {
            pageNum = 1
        }
        // Category 0 is sent as null, and the third parameter is 1 for the main entry and null for
        // any other.
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().jifenGoodList(
                pageNum, if (categoryId == 0) null else categoryId,
                if (entryType == ENTRY_TYPE_MAIN) 1 else null),
            mContext, this, object :
                HttpObserver<BasePageInfoBean<GoodInfoBean>>(mContext) {
                override fun next(t: BaseResponse<BasePageInfoBean<GoodInfoBean>>) {
                    // The common success handling with the refresh layout runs before the data is
                    // applied, and a null data field leaves the list untouched.
                    BaseRequestUtil.nextInfoCommon(mContext, this@GoodListFragment, mView.srl)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    // Errors go through the same shared handler, which gets the message and the
                    // refresh layout.
                    BaseRequestUtil.errorInfoCommon(mContext, this@GoodListFragment, errorInfo, mView.srl)
                }
            })
    }


    // Inside run the bean is the implicit receiver, so an unqualified pageNum or isLastPage
    // resolves to the bean's member if it has one, otherwise to the fragment's. isFirstPage is
    // read before the fragment's pageNum++, so after page 1 arrives the next request asks for page
    // 2.
    private fun initViewData(data: BasePageInfoBean<GoodInfoBean>) {
        data.run {
            val isFirstPage = pageNum == 1
            this@GoodListFragment.pageNum++
            isLastPage = isIsLastPage
            // Load-more is disabled as soon as the server flags the last page.
            mView.srl.setEnableLoadmore(!isLastPage)
            if (isFirstPage) {
                mList.clear()
            }
            // The start index lets appended pages animate in place. For example, 10 items plus 10
            // new ones inserts the range starting at 10 with count 10.
            val start = mList.size
            mList.addAll(list)
            if (isFirstPage) {
                mAdapter?.notifyDataSetChanged()
            } else {
                mAdapter?.notifyItemRangeInserted(start, list.size)
            }
            // The no-data view appears only when the list is still empty after the merge, which in
            // practice means an empty first page.
            if (mList.isEmpty()) {
                showEmptyNoDataView()
            }
        }
    }


    // An 8dp side padding with clipToPadding off lets cards scroll through the padded edge instead
    // of being cut at it.
    private fun initMainRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<GoodInfoBean>): BaseRecyclerAdapter<GoodInfoBean> {
        val paddingNum = StringUtil.dp2px(8f)
        recyclerView.setPadding(paddingNum, 0, paddingNum, 0)
        recyclerView.clipToPadding = false
        val imgRadius = StringUtil.dp2px(6f)
        val mainAdapter =
            object : BaseRecyclerAdapter<GoodInfoBean>(R.layout.gold_item_good_list, list) {
                override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                    return MainViewHolder(view)
                }

                override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                    if (holder is MainViewHolder) {
                        val itemView = holder.itemView
                        val item = list[position]
                        // Type 1 is bound as a goods card; any other type uses the coupon layout,
                        // and the goods layout is hidden.
                        if (item.type == 1) {
                            itemView.good_info_layout.visibility = View.VISIBLE
                            itemView.yhq_info_layout.visibility = View.GONE
                            itemView.money_tip_text.text = AppUtil.getRMBTip()
                            // Only the first photo from the list is shown. With no photos the
                            // placeholder drawable is loaded instead, so a recycled view never
                            // keeps an old image.
                            val listPeijian = AppUtil.getPhotoRealList(item.photo)
                            val isPeijian = listPeijian.isNotEmpty()
                            if (isPeijian) {
                                itemView.img_shop_peijian.setImageURLRound(
                                    listPeijian[0],
                                    imgRadius,
                                    true,
                                    0,
                                    0,
                                    R.drawable.corner_white_small_dp6,
                                    RoundedCornersTransformation.CornerType.TOP
                                )
                            } else {
                                itemView.img_shop_peijian.setImageURLRound(
                                    R.drawable.corner_white_small_dp6,
                                    imgRadius,
                                    true,
                                    0,
                                    0,
                                    R.drawable.corner_white_small_dp6,
                                    RoundedCornersTransformation.CornerType.TOP
                                )
                            }
                            itemView.title_text_shop_peijian.text = item.name
                            // The three branches differ in price source and labels: points only,
                            // money only, or money plus a required points amount shown in the
                            // extra line.
                            when (getGoodType(item)) {
                                GOOD_TYPE_JIFEN -> {
                                    itemView.money_tip_text.visibility = View.GONE
                                    itemView.price_text_shop_peijian.text =
                                        AppUtil.formatPrice(item.integral)
                                    itemView.jifen_tip_text.visibility = View.VISIBLE
                                    itemView.jifen_tip_text.text = "积分"
                                    itemView.jifen_money_tip_text.visibility = View.GONE
                                    itemView.duihuan_tip_text.text = "兑换"
                                }
                                GOOD_TYPE_MONEY -> {
                                    itemView.money_tip_text.visibility = View.VISIBLE
                                    itemView.price_text_shop_peijian.text =
                                        AppUtil.formatPrice(item.price)
                                    // INVISIBLE keeps the points label's space, so money cards
                                    // line up with points cards, while GONE removes the
                                    // mixed-price line.
                                    itemView.jifen_tip_text.visibility = View.INVISIBLE
                                    itemView.jifen_money_tip_text.visibility = View.GONE
                                    itemView.duihuan_tip_text.text = "购买"
                                }
                                else -> {
                                    itemView.money_tip_text.visibility = View.VISIBLE
                                    itemView.price_text_shop_peijian.text =
                                        AppUtil.formatPrice(item.price)
                                    itemView.jifen_tip_text.visibility = View.INVISIBLE
                                    itemView.jifen_money_tip_text.visibility = View.VISIBLE
                                    itemView.jifen_money_tip_text.text =
                                        "须使用${AppUtil.formatPrice(item.integral)}积分"
                                    itemView.duihuan_tip_text.text = "购买"
                                }
                            }
                        } else {
                            // couponInfo is dereferenced without a null check for every non-goods
                            // item.
                            val couponInfo = item.couponInfo
                            itemView.good_info_layout.visibility = View.GONE
                            itemView.yhq_info_layout.visibility = View.VISIBLE
                            itemView.money_tip_text_yhq.text = AppUtil.getRMBTip()
                            itemView.img_shop_yhq.setImageURLRound(
                                R.drawable.sp_yhq_bj,
                                imgRadius,
                                true,
                                0,
                                0,
                                R.drawable.sp_yhq_bj,
                                RoundedCornersTransformation.CornerType.TOP
                            )
                            itemView.title_text_shop_yhq.text =
                                if (couponInfo.name.isNullOrEmpty()) {
                                    "嘟嘟有礼代金券"
                                } else {
                                    couponInfo.name
                                }
                            // The subtitle prefers the shop name, then the coupon name, then a
                            // fixed default title.
                            val shopInfo = item.shopInfo
                            if (shopInfo != null) {
                                itemView.title_text_tip.text = if (shopInfo.name.isNullOrEmpty()) {
                                    "嘟嘟有礼代金券"
                                } else {
                                    shopInfo.name
                                }
                            } else {
                                itemView.title_text_tip.text = if (couponInfo.name.isNullOrEmpty()) {
                                    "嘟嘟有礼代金券"
                                } else {
                                    couponInfo.name
                                }
                            }
                            // A threshold-reduction coupon shows its spend threshold and amount,
                            // with the amount in yuan as the big number. Any other coupon is shown
                            // as a discount.
                            if (couponInfo.type == Constant.COUPON_TYPE_MANJIANQUAN) {//满减
                                itemView.money_text_tip.text =
                                    "满${AppUtil.formatPrice(couponInfo.useCondition)}元减${AppUtil.formatPrice(
                                        couponInfo.money
                                    )}元"
                                itemView.zhekou_text.text = AppUtil.formatPrice(couponInfo.money)
                                itemView.zhekou_tip_text.text = "元"
                            } else {
                                itemView.money_text_tip.text =
                                    "最高可抵扣${AppUtil.formatPrice(couponInfo.maxDeductionMoney)}元"

                                // discountVal is divided by 10, so a value of 85 is displayed as
                                // 8.5 with the discount unit.
                                itemView.zhekou_text.text =
                                    AppUtil.formatPrice((couponInfo.discountVal/10f))
                                itemView.zhekou_tip_text.text = "折"
                            }
                            itemView.youxiaoqi_text_tip.text =
                                "有效期至 " + toSumTime3(couponInfo.endTime, true)
                            // Coupons are always priced in points here, so the money label and
                            // mixed-price line are hidden.
                            itemView.money_tip_text_yhq.visibility = View.GONE
                            itemView.price_text_shop_yhq.text = AppUtil.formatPrice(item.integral)
                            itemView.jifen_tip_text_yhq.visibility = View.VISIBLE
                            itemView.jifen_tip_text_yhq.text = "积分"
                            itemView.jifen_money_tip_text_yhq.visibility = View.GONE
                            itemView.duihuan_tip_text_yhq.text = "兑换"
                        }
                    }
                }
            }
        mainAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // A fast repeated tap is ignored so the detail screen does not open twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                val itemBean = list[position]
                // Goods open the goods detail with a fallback title when the name is null. Coupons
                // open their own detail by item id.
                if (itemBean.type == 1) {
                    GoodDetailActivity.newInstance(
                        mContext,
                        getGoodType(itemBean),
                        itemBean.goodsId,
                        itemBean.name ?: "兑换商品",
                        itemBean
                    )
                } else {
                    GoodYhqDetailActivity.newInstance(mContext, itemBean.id, itemBean, "兑换代金券")
                }
            }
        })
        // Two vertical columns, so card heights can differ without gaps.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        layoutManager.initRecyclerStaggerGridLayoutManager(recyclerView)
        val itemAnimator = recyclerView.itemAnimator
        // A zero change duration stops the cross-fade when a card is rebound in place.
        itemAnimator.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mainAdapter
        return mainAdapter
    }
}
