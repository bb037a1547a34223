/*
 * Shows the points history as a paged list with pull-to-refresh and load-more, asking the
 * statement endpoint for type 0. requestData sends the page held in pageNum. initViewData either
 * replaces or extends mList and moves pageNum on, and the adapter renders mList with a signed
 * amount per row. The rows have no click handling.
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
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.QianbaoListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.mine_item_jifenmx_list.view.*

/**
 * 积分记录：积分账单（type 0）分页列表
 */
class JifenmxListFragment : BaseFragment() {

    companion object {
        fun newInstance(): JifenmxListFragment {
            return JifenmxListFragment()
        }
    }

    private var mAdapter: BaseRecyclerAdapter<QianbaoListInfoBean>? = null
    private val mList = arrayListOf<QianbaoListInfoBean>()

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is prepared at creation only when the fragment is already visible.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // A pull restarts at page 1; load-more asks for whatever page pageNum holds.
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        // Load-more keeps pageNum, which initViewData has already advanced to the next page.
        if (isFirst) {
            pageNum = 1
        }
        // The second argument, 0, selects the points records from the statement list.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.qianbaoMingxiList(pageNum, 0), mContext, this,
                object : HttpObserver<BasePageInfoBean<QianbaoListInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<BasePageInfoBean<QianbaoListInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@JifenmxListFragment, mView.srl)
                        t.data?.let { initViewData(it) }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@JifenmxListFragment, errorInfo, mView.srl)
                    }
                })
    }

    private fun initViewData(data: BasePageInfoBean<QianbaoListInfoBean>) {
        // Clearing depends on the page number in the response: page 1 replaces the list, and later
        // pages are appended.
        val isFirstPage = data.pageNum == 1
        // Example: after page 1 loads, pageNum is 2, so the next load-more fetches page 2 and
        // leaves pageNum at 3.
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is disabled on the last page and enabled again by any response that is not the
        // last.
        mView.srl.setEnableLoadmore(!isLastPage)
        if (isFirstPage) {
            mList.clear()
        }
        mList.addAll(data.list)
        mAdapter?.notifyDataSetChanged()
        // The empty view shows only when no rows remain after merging, for example when the first
        // page comes back with an empty list.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<QianbaoListInfoBean>): BaseRecyclerAdapter<QianbaoListInfoBean> {
        val adapter = object : BaseRecyclerAdapter<QianbaoListInfoBean>(R.layout.mine_item_jifenmx_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    holder.itemView.title_text.text = bean.title
                    holder.itemView.time_text.text = bean.createTime.toYearMonthDayQianbao()
                    // Only positive amounts get a "+" prefix. An amount of 50 shows as "+"
                    // followed by formatPrice(50), while 0 and negative amounts show formatPrice's
                    // output alone.
                    holder.itemView.jifen_text.text = (if (bean.amount > 0) "+" else "") + AppUtil.formatPrice(bean.amount)
                }
            }
        }
        val manager = ScrollLinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
}
