/*
 * Lists the user's delivery addresses and edits them in an inline form. initView loads the list
 * through requestData. The header button and each row's edit button open the form through
 * showEdit, which records the address id in editId. requestSave creates or updates by that id, and
 * requestDelete removes a row after confirmation; both finish in RefreshObserver, which reloads
 * the list. In select mode a row tap posts the chosen address on the event bus and closes the
 * screen.
 */
package peldarex.hzy.app.gold

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.common.AppTipDialogFragment

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AddressListBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.gold_activity_address_list.*

/**
 * 收货地址：列表、新增、编辑、删除；entryType 1 为选择地址，选中后以 SearchAddressEvent(eventType) 返回
 */
class AddressListActivity : AppBaseActivity() {
    companion object {
        /**
         * The entry type that makes rows selectable; any other value only allows managing
         * addresses.
         */
        const val ENTRY_TYPE_SELECT = 1
        fun newInstance(mContext: BaseActivity, entryType: Int, title: String, objectId: Int, eventType: String) {
            mContext.startActivity(Intent(mContext, AddressListActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("title", title)
                    .putExtra("objectId", objectId)
                    .putExtra("eventType", eventType))
        }
    }

    /**地址有变化（新增、修改、删除）*/
    class RefreshAddressList

    private var entryType = 0
    private var title = ""
    private var eventType = ""
    private var editId = 0//编辑中的地址id，0 为新增
    private val mList = ArrayList<AddressListBean>()
    private lateinit var mAdapter: BaseRecyclerAdapter<AddressListBean>

    override fun getEmptyLayout(): View = root_layout

    override fun getLayoutId(): Int = R.layout.gold_activity_address_list

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without the extra, entryType stays 0, so rows cannot be picked.
        entryType = intent.getIntExtra("entryType", entryType)
        title = intent.getStringExtra("title") ?: ""
        eventType = intent.getStringExtra("eventType") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        layout_header.setTitle(title)
        layout_header.fabiaoText.visibility = View.VISIBLE
        layout_header.fabiaoText.text = "新增"
        layout_header.fabiaoText.setOnClickListener {
            // Taps are dropped while AppUtil.isFastClick() returns true, here and in the other
            // click handlers.
            if (AppUtil.isFastClick()) return@setOnClickListener
            showEdit(null)
        }
        save_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            requestSave()
        }
        mAdapter = initMainRecyclerAdapter(recycler_view, mList)
        // Load-more is off because requestData always sends the same fixed arguments (1, 1, 100),
        // so there is no next page to request.
        srl.setEnableLoadmore(false)
        srl.setOnRefreshListener { requestData() }
        showEmptyLoading()
        requestData()
    }

    // Passing null opens an empty form with editId 0, so the next save creates an address. Passing
    // a row fills the form with its fields, empty for nulls, and makes the next save update that
    // id.
    private fun showEdit(info: AddressListBean?) {
        editId = info?.id ?: 0
        edit_layout.visibility = View.VISIBLE
        linkman_edit.setText(info?.linkman ?: "")
        mobile_edit.setText(info?.mobile ?: "")
        province_edit.setText(info?.province ?: "")
        city_edit.setText(info?.city ?: "")
        county_edit.setText(info?.county ?: "")
        area_edit.setText(info?.area ?: "")
        address_edit.setText(info?.address ?: "")
    }

    // Pull-to-refresh and every successful write call this same request. When data is null the old
    // rows stay; when it has no rows, the list is cleared and the no-data view shows.
    private fun requestData() {
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.addressListGold(getUserId(mContext), 1, 1, 100),
                mContext, this, object : HttpObserver<BasePageInfoBean<AddressListBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<AddressListBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@AddressListActivity, srl)
                t.data?.let {
                    mList.clear()
                    mList.addAll(it.list)
                    mAdapter.notifyDataSetChanged()
                    if (mList.isEmpty()) showEmptyNoDataView()
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@AddressListActivity, errorInfo, srl)
            }
        })
    }

    // Only contact name, phone and detailed address are required; province, city, county and area
    // may be empty. Fields are trimmed first, so input of only spaces counts as empty.
    private fun requestSave() {
        val linkman = linkman_edit.text.toString().trim()
        val mobile = mobile_edit.text.toString().trim()
        val address = address_edit.text.toString().trim()
        if (linkman.isEmpty() || mobile.isEmpty() || address.isEmpty()) {
            mContext.showToast("请填写收货人、手机号和详细地址")
            return
        }
        val province = province_edit.text.toString().trim()
        val city = city_edit.text.toString().trim()
        val county = county_edit.text.toString().trim()
        val area = area_edit.text.toString().trim()
        // The coordinates come from getLatitude and getLongitude, not from the form, and are sent
        // as strings.
        val lat = getLatitude(mContext).toString()
        val lon = getLongitude(mContext).toString()
        mContext.showDialogLoading(true)
        val api = BaseRequestUtil.httpApi
        BaseRequestUtil.requestApiString(
                if (editId == 0) api.createAddressGold(getUserId(mContext), linkman, mobile, 0, 1, province, city, county, lat, lon, area, address)
                else api.updateAddressGold(getUserId(mContext), editId, linkman, mobile, 0, 1, province, city, county, lat, lon, area, address),
                mContext, this, RefreshObserver("已保存"))
    }

    private fun requestDelete(info: AddressListBean) {
        mContext.showDialogLoading(true)
        // Shows the loading dialog first; RefreshObserver then reports "已删除" and reloads.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.deleteAddressGold(info.id), mContext, this, RefreshObserver("已删除"))
    }

    /**保存、删除成功：收起编辑，刷新本页并通知其他页面*/
    private inner class RefreshObserver(private val tip: String) : HttpObserver<String>(mContext) {
        /**
         * editId is not cleared here; showEdit sets it again whenever the form reopens.
         */
        override fun next(t: BaseResponse<String>) {
            BaseRequestUtil.nextInfoCommon(mContext, this@AddressListActivity, null, 1)
            mContext.showToast(tip)
            edit_layout.visibility = View.GONE
            EventBusUtil.post(RefreshAddressList())
            requestData()
        }

        override fun error(errorInfo: String?) {
            BaseRequestUtil.errorInfoCommon(mContext, this@AddressListActivity, errorInfo, null, 1)
        }
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<AddressListBean>): BaseRecyclerAdapter<AddressListBean> {
        val adapter = object : BaseRecyclerAdapter<AddressListBean>(R.layout.gold_item_address_list, list) {
            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val bean = list[position]
                    val itemView = holder.itemView
                    itemView.findViewById<TextView>(R.id.name_text).text = bean.linkman
                    itemView.findViewById<TextView>(R.id.phone_text).text = bean.mobile
                    // Null parts become empty strings and the rest are joined without separators:
                    // province null, city "A" and address "B" show "AB".
                    itemView.findViewById<TextView>(R.id.address_text).text =
                            "${bean.province ?: ""}${bean.city ?: ""}${bean.county ?: ""}${bean.area ?: ""}${bean.address ?: ""}"
                    itemView.findViewById<TextView>(R.id.bianji_text).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        showEdit(bean)
                    }
                    itemView.findViewById<TextView>(R.id.delete_text).setOnClickListener {
                        if (AppUtil.isFastClick()) return@setOnClickListener
                        val dialog = AppTipDialogFragment.newInstance("确定删除该地址吗？")
                        // Only confirm is handled, so cancelling just closes the dialog and keeps
                        // the row.
                        dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                requestDelete(bean)
                            }
                        }
                        dialog.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
                    }
                }
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Outside select mode a row tap does nothing.
                if (entryType != ENTRY_TYPE_SELECT || AppUtil.isFastClick()) return
                EventBusUtil.post(SearchAddressEvent().apply {
                    // The eventType given at launch goes into the event so the receiver can tell
                    // which request the address answers; the screen then closes.
                    eventType = this@AddressListActivity.eventType
                    addressInfo = list[position]
                })
                finish()
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        return adapter
    }
}
