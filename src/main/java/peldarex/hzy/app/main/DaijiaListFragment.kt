/*
 * Shows the drivers assigned to one order in a pull-to-refresh list and keeps that list current by
 * polling. The order id and entry type come from the arguments set by newInstance, and the root
 * layout is built lazily, once the fragment is visible. The first load, retry, a pull, a
 * RefreshOrderEvent and each timer tick all go through requestData. Its success path rebuilds
 * mList, pads it with placeholder rows up to the order's driver count, sets the host activity's
 * fabiao visibility and restarts the timer. The adapter reads mList directly, and a tapped row
 * opens HujiaodaijiaActivity or DaijiaDetailActivity.
 */
package peldarex.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import peldarex.hzy.app.R
import peldarex.hzy.app.mine.OrderListFragment

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.TimerUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.order.OrderUtil
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DaijiaListFragment : BaseFragment() {

    /**
     * Stays empty unless the argument supplies a value. The timer callback cancels polling when it
     * is empty, but initData and retry still request with it.
     */
    private var orderId: String = ""
    private var entryType: Int = 0
    /**
     * The same instance is handed to the adapter, so initViewData changes it in place (clear, then
     * add) and only needs to notify afterwards.
     */
    private val mList = ArrayList<OrderInfoBean.OrderDriverBean>()
    private var mAdapter: BaseRecyclerAdapter<OrderInfoBean.OrderDriverBean>? = null

    /**
     * Created in initView and started only after a successful response with data. It is cancelled
     * in onDestroy or on a tick when orderId is empty.
     */
    private var timerUtilRequest: TimerUtil? = null
    private var timeDurationRequest: Int = 0
    /**
     * Passed to startTimer as both of its timing arguments.
     */
    private val requestDuration: Long = 10000

    companion object {
        /**
         * entryType defaults to 0. It is read back in onCreate, but this class never uses it
         * afterwards.
         */
        fun newInstance(orderId: String, entryType: Int = 0): DaijiaListFragment {
            val fragment = DaijiaListFragment()
            val bundle = Bundle().apply {
                putString("orderId", orderId)
                putInt("entryType", entryType)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun getEmptyLayout(): View {
        // Uses mView!!, so this must only be called after the view has been inflated.
        return mView!!.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The assignment fails if the argument is missing. newInstance always puts it, though it
            // may be empty.
            orderId = it.getString("orderId")
            entryType = it.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Lazy loading: if the fragment is not yet visible, setting up the root is left to
        // setUserVisibleHint.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This hint can arrive before onCreateView, when there is no view yet. Those calls return
        // early, and the isInitRoot check below keeps the root from being set up twice.
        if (!isInitView()) {
            return
        }
        if (!isUserVisible()) {
            return
        }

        if (!isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // Sets up the refresh layout and the recycler together with two flags, then attaches a
        // pull listener that refetches the whole order rather than paging.
        ViewUtil.initSrlRecycler(
            mView.findViewById<SmartRefreshLayout>(R.id.srl),
            mView.findViewById<HeaderRecyclerView>(R.id.recycler_view),
            true,
            false
        )
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                requestData()
            }
        })

        timerUtilRequest = TimerUtil(object : TimerUtil.TimerListener {
            override fun periodTime() {
                timeDurationRequest += 10
                // Polling continues only while there is an order id. A tick with an empty id stops
                // the timer for good, because only initViewData restarts it.
                if (orderId.length > 0) {
                    requestData()
                } else {
                    timerUtilRequest?.cancelTime()
                }
            }
        })
        mAdapter = initMainRecyclerAdapter(
            mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)!!, mList
        )
    }

    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: OrderListFragment.RefreshOrderEvent) {
        // Events that arrive before the lazy root setup are dropped, so no request is made before
        // the view and adapter exist.
        if (!isInitRoot()) {
            return
        }
        requestData()
    }

    private fun requestData() {
        // Every path that loads the order comes through here. The srl view is passed to both
        // shared handlers, so a pull-to-refresh ends whether the call succeeds or fails.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.orderInfo(orderId), mContext!!,
            this, object : HttpObserver<OrderInfoBean>(mContext!!) {
                override fun next(t: BaseResponse<OrderInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext!!, this@DaijiaListFragment, mView!!.findViewById(R.id.srl))

                    // After the common handling, a response without data leaves mList as it was
                    // and does not restart the timer.
                    if (t.data == null) {
                        return
                    }
                    initViewData(t.data!!)
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext!!, this@DaijiaListFragment, errorInfo, mView!!.findViewById(R.id.srl))
                }
            })
    }

    private fun setFabiaoVisibility(visibility: Int) {
        // Does nothing unless the context is a DaijiaListActivity, so embedding this fragment
        // elsewhere silently drops the visibility change.
        when (mContext) {
            is DaijiaListActivity -> {
                var mContextActivity = mContext as DaijiaListActivity
                mContextActivity.setFabiaoVisibility(visibility)
            }
        }
    }

    private fun initViewData(bean: OrderInfoBean) {

        var isCancelOrder = OrderUtil.isCanceledOrder(bean)

        mList.clear()
        // Each driver row gets a back reference to the order, because the adapter and the click
        // handler read order data through orderInfo.
        var needDriverNum = bean.orderDetail.driverNum
        bean.orderDriverList.forEach {
            it.orderInfo = bean
        }
        mList.addAll(bean.orderDriverList)
        // Placeholders fill the gap between the required and the assigned drivers. For example,
        // driverNum 3 with one assigned driver gives 1 real row plus 2 placeholder rows, while 0
        // or fewer missing adds nothing.
        var loadingSize = needDriverNum - bean.orderDriverList.size
        if (loadingSize > 0) {
            for (i in 0 until loadingSize) {
                var loadingBean = OrderInfoBean.OrderDriverBean()
                loadingBean.orderInfo = bean
                // On a cancelled order, placeholders take the ORDER_STATUS_YIQUXIAO status, which
                // makes the adapter show their status text.
                if (isCancelOrder) {
                    loadingBean.status = Constant.ORDER_STATUS_YIQUXIAO
                }
                mList.add(loadingBean)
            }
        }
        // Stays true only if every assigned driver is in one of the three listed statuses. With no
        // assigned drivers at all it also stays true.
        var isAllConfirmAndWaitingUp = true
        bean.orderDriverList.forEach {
            if (it.status != Constant.ORDER_STATUS_DAIJIEDAN
                && it.status != Constant.ORDER_STATUS_DAIDAODA_CHUFADI
                && it.status != Constant.ORDER_STATUS_YIDAODAO_CHUFADI
            ) {
                isAllConfirmAndWaitingUp = false
            }
        }

        if (isAllConfirmAndWaitingUp) {
            // 取消了代驾人员不到位时 不显示发表
            if (isCancelOrder) {
                setFabiaoVisibility(View.GONE)
            } else {
                setFabiaoVisibility(View.VISIBLE)
            }
        } else {
            setFabiaoVisibility(View.GONE)
        }
        mAdapter?.notifyDataSetChanged()

        // Runs after every successful load, so each response schedules the next round of polling.
        timerUtilRequest?.startTimer(mContext, requestDuration, requestDuration)
    }

    private fun initMainRecyclerAdapter(
        recyclerView: RecyclerView,
        list: ArrayList<OrderInfoBean.OrderDriverBean>
    ): BaseRecyclerAdapter<OrderInfoBean.OrderDriverBean> {
        var mRecyclerAdapter = object :
            BaseRecyclerAdapter<OrderInfoBean.OrderDriverBean>(R.layout.main_item_daijia_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(mViewHolder: RecyclerView.ViewHolder, position: Int) {
                if (mViewHolder !is MainViewHolder) {
                    return
                }
                val itemView = mViewHolder.itemView
                val bean = list[position]
                // A default-constructed placeholder has id 0. Because rows are recycled, every
                // view this branch touches is reset explicitly: default icon, fixed text, phone
                // hidden, and status shown only when cancelled.
                if (bean.id == 0) {
                    itemView.findViewById<HeaderWithViewLayout>(R.id.header_layout).let {
                        it.setHeadIcon(R.drawable.yhtx)
                    }

                    itemView.findViewById<TextViewApp>(R.id.name_text).let {
                        it.setText("等待代驾接单")
                    }

                    itemView.findViewById<LinearLayout>(R.id.phone_layout).let {
                        it.visibility = View.GONE
                    }

                    if (bean.status == Constant.ORDER_STATUS_YIQUXIAO) {
                        itemView.findViewById<TextViewApp>(R.id.status_text).let {
                            it.visibility = View.VISIBLE
                            it.setText(OrderUtil.getDaijiaStatusTipText(bean))
                        }
                    } else {
                        itemView.findViewById<TextViewApp>(R.id.status_text).let {
                            it.visibility = View.GONE
                        }
                    }
                    return
                }

                itemView.findViewById<HeaderWithViewLayout>(R.id.header_layout).let {
                    it.setHeadIcon(bean.driverInfo.headIcon)
                }

                itemView.findViewById<TextViewApp>(R.id.name_text).let {
                    it.setText(bean.driverInfo.nickname)
                }

                // The phone row is made visible again here because a recycled placeholder may have
                // hidden it.
                itemView.findViewById<LinearLayout>(R.id.phone_layout).let {
                    it.visibility = View.VISIBLE
                }

                var phone = bean.driverInfo.tel
                // Falls back to the account when tel is null or empty.
                if (phone.isNullOrEmpty()) {
                    phone = bean.driverInfo.account
                }
                itemView.findViewById<TextViewApp>(R.id.phone_text).let {
                    it.setText(phone)
                }

                itemView.findViewById<TextViewApp>(R.id.status_text).let {
                    it.visibility = View.VISIBLE
                    it.setText(OrderUtil.getDaijiaStatusTipText(bean))
                    // The selected state marks rows for which OrderUtil.isOrderJinxingz is true,
                    // the same test the click handler uses to choose which screen to open.
                    it.isSelected = OrderUtil.isOrderJinxingz(bean)
                }
            }
        }

        mRecyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, mViewHolder: RecyclerView.ViewHolder) {
                // Fast repeat taps are ignored, so the same screen does not open twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                val driverBean = list[position]
                val orderBean = driverBean.orderInfo
                // Placeholder rows share the real order bean, so the driver's id (0 on a
                // placeholder, as in the adapter) tells them apart.
                if (orderBean.id.isNullOrEmpty() || driverBean.id == 0) {
                    mContext!!.showToast("暂无代驾接单")
                    return
                }
                // Rows that pass isOrderJinxingz open HujiaodaijiaActivity with the start point
                // from the order detail. All other rows open the detail screen.
                if (OrderUtil.isOrderJinxingz(driverBean)) {
                    val startAddress = SearchAddressEvent().apply {
                        addressCity = orderBean.orderDetail.startLocationAddr
                        addressName = orderBean.orderDetail.startAddr
                        latitude = orderBean.orderDetail.startLat
                        longitude = orderBean.orderDetail.startLon
                    }

                    var tel: String? = null
                    var shopBean: PersonInfoBean? = null
                    // Only ORDER_TYPE_DAIBAOYANGDAN orders pass a shop, carrying only its shopId,
                    // and the detail tel. For other types both stay null.
                    if (orderBean.type == Constant.ORDER_TYPE_DAIBAOYANGDAN) {
                        shopBean = PersonInfoBean().apply {
                            id = orderBean.shopId
                        }
                        tel = orderBean.orderDetail.tel
                    }

                    HujiaodaijiaActivity.newInstance(
                        mContext!!,
                        startAddress,
                        null,
                        shopBean,
                        tel,
                        orderBean.type,
                        orderBean.id,
                        "",
                        driverBean.driverId
                    )
                    return
                } else {
                    DaijiaDetailActivity.newInstance(mContext!!, orderBean.id, "订单详情", driverBean.driverId)
                }
            }
        })

        val mLayoutManager = ScrollLinearLayoutManager(mContext!!)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(
            LinearItemDecoration.Builder(mContext!!)
                .setSpan(R.dimen.dp_05)
                .setLeftPadding(R.dimen.dp_12)
                .setRightPadding(R.dimen.dp_12)
                .setShowLastLine(false)
                .setColorResource(R.color.gray_e1)
                .build()
        )
        // A change duration of 0 makes item change animations finish at once when rows are updated
        // on each refresh.
        val mAnim = recyclerView.itemAnimator
        mAnim?.changeDuration = 0
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = mRecyclerAdapter

        return mRecyclerAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops polling when the fragment is destroyed. Without this, ticks would keep calling
        // requestData, which dereferences mContext and mView.
        timerUtilRequest?.cancelTime()
    }
}
