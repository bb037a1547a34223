/*
 * Lists the user's notifications page by page with pull-to-refresh and load-more, and deletes one
 * after a long press and a confirmation. requestData sends the page held in pageNum; initViewData
 * merges the response into mList and advances pageNum. The adapter built in
 * initMainRecyclerAdapter renders that same mList, so every change to mList is followed by
 * notifyDataSetChanged. The empty-state view appears whenever the list ends up empty, whether
 * after a load or after the last delete.
 */
package peldarex.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import peldarex.hzy.app.R
import peldarex.hzy.app.common.AppTipDialogFragment

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.toYearMonthDayQianbao
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*
import kotlinx.android.synthetic.main.main_item_notify_list.view.*

/**
 * 消息通知列表：分页加载，长按删除
 */
class NotifyListFragment : BaseFragment() {

    companion object {
        fun newInstance(): NotifyListFragment {
            return NotifyListFragment()
        }
    }

    private var mAdapter: BaseRecyclerAdapter<NotifyListInfoBean>? = null
    private val mList = arrayListOf<NotifyListInfoBean>()

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun getEmptyLayout(): View {
        return mView.root_layout
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is set up here only for a fragment that is already visible to the user.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun initView(mView: View) {
        // A refresh restarts from page 1; load-more asks for the page currently in pageNum.
        mView.srl.setOnRefreshListener { requestData(true) }
        mView.srl.setOnLoadmoreListener { requestData(false) }
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
    }

    override fun initData() {
        // The first load and a retry both show the loading state and restart from page 1.
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        // pageNum is not reset for load-more, so it must already point at the next page.
        // initViewData ensures this by incrementing it after each response.
        if (isFirst) {
            pageNum = 1
        }
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.notifyList(pageNum, null), mContext, this,
                object : HttpObserver<BasePageInfoBean<NotifyListInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<BasePageInfoBean<NotifyListInfoBean>>) {
                        // The refresh layout goes to the shared handlers on both outcomes. A
                        // success with null data leaves the list unchanged.
                        BaseRequestUtil.nextInfoCommon(mContext, this@NotifyListFragment, mView.srl)
                        t.data?.let { initViewData(it) }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@NotifyListFragment, errorInfo, mView.srl)
                    }
                })
    }

    private fun initViewData(data: BasePageInfoBean<NotifyListInfoBean>) {
        // Whether to clear is decided by the page number the server sends back, not by the
        // request.
        val isFirstPage = data.pageNum == 1
        // Trace: a refresh sets pageNum to 1. Page 1 arrives, the list is cleared and filled, and
        // pageNum becomes 2. Load-more then asks for page 2, which is appended and leaves pageNum
        // at 3.
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is switched off once the server marks the last page, so no request goes past
        // it.
        mView.srl.setEnableLoadmore(!isLastPage)
        if (isFirstPage) {
            mList.clear()
        }
        mList.addAll(data.list)
        mAdapter?.notifyDataSetChanged()
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    // The item is removed locally only after the server confirms; on error the list stays
    // unchanged.
    private fun deleteNotify(bean: NotifyListInfoBean) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.deleteNotify(bean.id.toString()), mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun next(t: BaseResponse<String>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@NotifyListFragment, null, 1)
                        // Removal uses the bean captured at the long press rather than a position.
                        mList.remove(bean)
                        mAdapter?.notifyDataSetChanged()
                        if (mList.isEmpty()) {
                            showEmptyNoDataView()
                        }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@NotifyListFragment, errorInfo, null, 1)
                    }
                })
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<NotifyListInfoBean>): BaseRecyclerAdapter<NotifyListInfoBean> {
        val adapter = object : BaseRecyclerAdapter<NotifyListInfoBean>(R.layout.main_item_notify_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    holder.itemView.title_text.text = bean.title
                    holder.itemView.content_text.text = bean.content
                    holder.itemView.time_text.text = bean.createTime.toYearMonthDayQianbao()
                }
            }
        }
        // Long clicks are turned on here; a plain click does nothing.
        adapter.setIsLongClick(true)
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // The bean is fetched when the dialog opens, and deleteNotify runs only from the
                // dialog's confirm callback.
                val bean = list[position]
                AppTipDialogFragment.newInstance("确定删除该消息吗？").apply {
                    mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            deleteNotify(bean)
                        }
                    }
                }.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        })
        val manager = ScrollLinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
}
