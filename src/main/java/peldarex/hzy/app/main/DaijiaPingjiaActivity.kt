/*
 * Shows a finished chauffeur order and lets the user post a comment with text, a star mark and
 * optional photos. newInstance passes the address, shop, phone and entry type through a sticky
 * EventBus event, and passes orderId and driverId as Intent extras. initView wires the editor, tip
 * chips, star and submit button, then loads the order so that initViewData can fill the summary
 * views. On submit, the text is checked first. If the photo grid is visible, photos are uploaded
 * first, and the comment is sent only when a PhotoSelectEvent tagged with this context's hash code
 * arrives. Otherwise requestAddPinglun runs at once.
 */
package peldarex.hzy.app.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.main.view.PingjiaTipLayout
import peldarex.hzy.app.star.Star

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.order.OrderUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DaijiaPingjiaActivity: AppBaseActivity() {

    companion object {

        /**
         * The sticky event is posted only when startAddressEvent is non-null. When it is null, the
         * end address, shop, phone and entryType are dropped too, and the activity keeps its
         * defaults, such as eventEntryType 0. driverId is always sent and defaults to 0.
         */
        fun newInstance(mContext: Context,orderId: String,startAddressEvent: SearchAddressEvent?
                        ,endAddressEvent: SearchAddressEvent?
                        ,shopInfo:PersonInfoBean? = null
                        ,phone: String? = null
                        ,entryType: Int = 0
                        ,driverId: Int = 0
        ) {
            if(startAddressEvent != null) {
                EventBusUtil.postSticky(DaijiaPingjiaAddressInfoEvent().apply {
                    this.startAddressEvent = startAddressEvent
                    this.endAddressEvent = endAddressEvent
                    this.shopInfo = shopInfo
                    this.phone = phone
                    this.entryType = entryType
                })
            }
            mContext.startActivity(Intent(mContext,DaijiaPingjiaActivity::class.java)
                    .putExtra("orderId",orderId)
                    .putExtra("driverId",driverId)
            )
        }
    }

    private var startAddressEvent: SearchAddressEvent? = null
    private var endAddressEvent: SearchAddressEvent? = null
    private var eventShopInfo: PersonInfoBean? = null
    private var eventPhone: String = ""
    /**
     * isDaibaoyang reads this only when it is called without an order; the value 2 makes it true.
     */
    private var eventEntryType: Int = 0

    private var orderId = ""
    private var driverId = 0
    /**
     * Starts at 1, which counts as a single driver, until initViewData reads the real count from
     * the order.
     */
    private var driverNum = 1

    /**
     * A sticky subscriber gets the last posted event of this type when it registers, so the values
     * can arrive after the activity has started. A null phone is stored as "".
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun eventInfo(event: DaijiaPingjiaAddressInfoEvent) {
        startAddressEvent = event.startAddressEvent
        endAddressEvent = event.endAddressEvent
        eventEntryType = event.entryType
        eventPhone = event.phone?:""
        eventShopInfo = event.shopInfo

    }

    /**
     * Clears every sticky event on the bus, not just this activity's type. This stops an old
     * address event from reaching a later screen.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    override fun getEmptyLayout(): View {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }

    /**
     * Carries data from newInstance to the sticky eventInfo subscriber.
     */
    class DaijiaPingjiaAddressInfoEvent {
        var startAddressEvent: SearchAddressEvent? = null
        var endAddressEvent: SearchAddressEvent? = null
        var shopInfo: PersonInfoBean? = null
        var phone: String? = null
        var entryType: Int = 0
    }


    override fun getLayoutId(): Int {
        return R.layout.main_activity_pingjia_daijia
    }

    /**
     * Both extras are read before super.onCreate. getIntExtra keeps 0 when no driverId was passed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        orderId = intent.getStringExtra("orderId")
        driverId = intent.getIntExtra("driverId",driverId)
        super.onCreate(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()

    }

    private val mListTip = arrayListOf<String>()
    /**
     * Builds three fixed tip chips. Tapping a chip inserts its text at the editor's cursor, so a
     * user can tap several chips in any order. The container is emptied first so that calling this
     * again does not add duplicate chips.
     */
    private fun initPingjiaTipData() {
        mListTip.clear()
        arrayOf("代驾技术好","服务好","聊天很幽默搞笑").forEach {
            mListTip.add(it)
        }
        findViewById<AutoLineLayout>(R.id.auto_layout).removeAllViews()
        mListTip.forEach {
            PingjiaTipLayout(mContext).apply {
                isClickable = true

                val keyword = it
                // Inside apply this is the chip's own findViewById. The lines that reach the
                // editor and the container must qualify it with the activity instead.
                findViewById<TextViewApp>(R.id.text_item).let {
                    it.text = keyword
                }
                setOnClickListener(object: View.OnClickListener {
                    override fun onClick(v: View) {
                        if(AppUtil.isFastClick()) {
                            return
                        }
                        this@DaijiaPingjiaActivity.findViewById<EditTextApp>(R.id.content_edit).let {
                            it.editableText.insert(it.selectionStart, keyword)
                        }
                    }
                })
                this@DaijiaPingjiaActivity.findViewById<AutoLineLayout>(R.id.auto_layout).addView(this)
            }
        }
    }

    /**
     * With an order, returns true if its type is the daibaoyang order type or its author type is
     * shangjia or daijia. Without an order, it falls back to the entry type from the sticky event.
     */
    private fun isDaibaoyang(mModel: OrderInfoBean? = null): Boolean {
        return if(mModel != null) {
            mModel.type == Constant.ORDER_TYPE_DAIBAOYANGDAN || mModel.authorType == Constant.ORDER_AUTHOR_TYPE_SHANGJIA || mModel.authorType == Constant.ORDER_AUTHOR_TYPE_DAIJIA
        } else {
            eventEntryType == 2
        }
    }

    override fun initView() {


        findViewById<LayoutHeader>(R.id.layout_header).let { header ->
            header.setTitle("代驾评价")
        }

        // The grid width is the screen width minus 20dp of margin on each side.
        findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).let { mLayoutPhotoSelect ->
            mLayoutPhotoSelect.initData(mContext,4,PictureConfig.CHOOSE_REQUEST
            ,null,AppUtil.displayW - StringUtil.dp2px(20f)*2,4
            ,R.drawable.default_add_img)

        }

        // Tapping anywhere in the content frame clears the current focus and opens the keyboard on
        // the editor, so the whole box acts as the input area.
        findViewById<FrameLayout>(R.id.content_layout).let {
            it.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View) {
                    if(AppUtil.isFastClick()) {
                        return
                    }
                    mContext.window.apply {
                        decorView.clearFocus()
                        EditTextUtil.showSoft(mContext,findViewById<EditTextApp>(R.id.content_edit))
                    }

                }
            })

        }

        // The counter is refreshed after every change and counts UTF-16 characters, not bytes. For
        // example, inserting the chip "服务好" into an empty box shows "3/240".
        AppUtil.setLengthInputFilter(findViewById<EditTextApp>(R.id.content_edit),240)
        findViewById<TextViewApp>(R.id.num_tip_text).let { num_tip_text ->
            num_tip_text.text = "0/240"
        }
        findViewById<EditTextApp>(R.id.content_edit).let { content_edit ->
            content_edit.addTextChangedListener(object: TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    findViewById<TextViewApp>(R.id.num_tip_text).let { num_tip_text ->
                        num_tip_text.text = "${content_edit.text.toString().length}/240"
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })

        }
        initPingjiaTipData()

        // Submit runs in this order: fast-click guard, non-empty text, sensitive-word check, then
        // either the photo upload or the direct comment request.
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                if(AppUtil.isFastClick()) {
                    return
                }

                findViewById<EditTextApp>(R.id.content_edit).let {
                    val text = it.text.toString()
                    if(text.isEmpty()) {
                        mContext.showToast("请输入评论内容")
                        return
                    }

                    if(MinganciUtil.isContainMinganci(mContext,text)) {
                        mContext.showToast("含有违禁词，请重新输入")
                        return
                    }
                }

                LogUtil.show("==star.mark:${findViewById<Star>(R.id.star).mark}","Star")

                // Photos are uploaded first; the comment is sent once the upload event arrives
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).let { mLayoutPhotoSelect ->
                    if(mLayoutPhotoSelect.visibility == View.VISIBLE) {
                        // The upload finishes asynchronously. Returning here stops the comment
                        // from being sent twice; the PhotoSelectEvent handler sends it once the
                        // photos are uploaded.
                        mLayoutPhotoSelect.requestUploadPhoto(mContext)
                        return
                    }
                }
                requestAddPinglun()

            }
        })
        findViewById<Star>(R.id.star).setStarChangeLister(object: Star.OnStarChangeListener {
            override fun onStarChange(mark: Float?) {
                LogUtil.show("==mark:$mark","Star")
            }

        })

        // The order is loaded only after all listeners are attached.
        initData()

    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    /**
     * Does the same as initData: shows the loading state again and reloads the same orderId.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
                BaseRequestUtil.httpApi.orderInfo(
                    orderId
                ), mContext, this, object : HttpObserver<OrderInfoBean>(mContext) {
            override fun next(t: BaseResponse<OrderInfoBean>) {

                BaseRequestUtil.nextInfoCommon(mContext, this@DaijiaPingjiaActivity, null)

                // If the response has no data, the views stay as the layout defines them.
                t.data?.let {
                    initViewData(it)
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DaijiaPingjiaActivity, errorInfo, null)
            }
        })
    }

    private fun isDuoDaijia(): Boolean {
        return driverNum > 1
    }

    private fun initViewData(info: OrderInfoBean) {

        // Suppose driverNum is 3, the drivers are A (id 5), B (id 7) and C (id 9), and driverId is
        // 7. The loop leaves only B, and B's status, income, coupon and payment overwrite the
        // order's values. If no driver matches, the list ends up empty and the order-level amounts
        // stay as they were.
        driverNum = info.orderDetail.driverNum
        if(isDuoDaijia()) {
            // Keep only this driver's entry and take its amounts for the order
            if(info.orderDriverList.isNotEmpty()) {
                // The loop walks backwards, so each removeAt only shifts entries that have already
                // been checked.
                for(i in info.orderDriverList.size - 1 downTo 0) {
                    val item = info.orderDriverList[i]
                    if(item.driverId != driverId) {
                        info.orderDriverList.removeAt(i)
                    } else {
                        info.status = item.status
                        info.orderSum = item.income
                        info.couponSum = item.couponSum
                        info.actualPaymentSum = item.actualPaymentSum
                    }
                }
            }
        }

        findViewById<TextViewApp>(R.id.real_price_text).let {
            it.text = AppUtil.formatPrice(info.actualPaymentSum)
        }


        // After the filtering above, the first entry is this driver on multi-driver orders. On
        // single-driver orders it is simply the first driver listed.
        if(info.orderDriverList.isNotEmpty()) {
            info.orderDriverList[0].orderDriverRouteInfo.let { mRouteInfo ->

                findViewById<TextViewApp>(R.id.juli_time_text).let {
                    it.text = "本次行驶${AppUtil.formatPrice(mRouteInfo.totalDistance)}公里，用时${AppUtil.formatPrice(mRouteInfo.totalDuration)}分钟"
                }
            }
        }

        findViewById<TextViewApp>(R.id.chufadi_text).let {
            it.text = info.orderDetail.startAddr
        }
        findViewById<TextViewApp>(R.id.mudidi_text).let {
            it.text = info.orderDetail.endAddr
        }
        // The destination row is hidden for multi-driver orders and whenever endLat is exactly
        // 0.0.
        if(isDuoDaijia() || info.orderDetail.endLat == 0.0) {
            findViewById<LinearLayout>(R.id.mudidi_layout).let {
                it.visibility = View.GONE
            }
        }
        if(isDaibaoyang(info)) {
            findViewById<TextViewApp>(R.id.yuliu_shouji_text).let {
                it.text = "预留手机号：${info.orderDetail.tel}"
            }
        }
        // Visibility is set on every load, so the phone row is shown or hidden to match the order,
        // not left as the layout default.
        findViewById<LinearLayout>(R.id.yuliu_shouji_layout).let {
            it.visibility = if(isDaibaoyang(info)) View.VISIBLE else View.GONE
        }

        // Tapping the row calls the order's reserved number, info.orderDetail.tel. The listener is
        // attached even when the row is GONE, but a GONE view cannot be tapped.
        findViewById<LinearLayout>(R.id.yuliu_shouji_layout).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                if(AppUtil.isFastClick()) {
                    return
                }
                AppUtil.callPhoneToActivity(mContext,info.orderDetail.tel)
            }

        })

        // The driver's nickname is shown only when a driver entry remains; otherwise the label is
        // hidden.
        if(info.orderDriverList.isNotEmpty()) {
            findViewById<TextViewApp>(R.id.daijia_text).let {
                it.visibility = View.VISIBLE
                info.orderDriverList[0].driverInfo.let { mDriverInfo ->
                    findViewById<TextViewApp>(R.id.daijia_text).let {
                        it.text = mDriverInfo.nickname
                    }
                }
            }
        } else {
            findViewById<TextViewApp>(R.id.daijia_text).let {
                it.visibility = View.GONE
            }
        }


        findViewById<TextViewApp>(R.id.dingdanbianhao_text).let {
            it.text = "订单编号：${info.id}"
        }

        // Tapping the order number copies the raw order id, without the "订单编号：" prefix.
        findViewById<TextViewApp>(R.id.dingdanbianhao_text).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                if(AppUtil.isFastClick()) {
                    return
                }
                AppUtil.copy(mContext, info.id, "订单编号已复制")
            }

        })

        findViewById<TextViewApp>(R.id.zhifufangshi_text).let {
            it.text = "支付方式：" + OrderUtil.getPaymentTypeTipText(info)
        }

    }

    /**
     * Sends the editor text, the grid's photos from getPhoto and the star mark, which is passed
     * through AppUtil.formatPrice and then parsed back to a Double. A loading dialog is shown
     * first. On success, the server message is shown as a toast and the activity closes.
     */
    private fun requestAddPinglun() {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.httpApi.addOrderComment(
                orderId,
                findViewById<EditTextApp>(R.id.content_edit).text.toString(),
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).getPhoto(),
                AppUtil.formatPrice(findViewById<Star>(R.id.star).mark).toDouble()
            ), mContext, this, object : HttpObserver<String>(mContext) {

            override fun next(t: BaseResponse<String>) {

                BaseRequestUtil.nextInfoCommon(mContext, this@DaijiaPingjiaActivity, null, 1)

                mContext.showToastCenterText(t.msg)
                finish()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@DaijiaPingjiaActivity, errorInfo, null, 1)

            }
        })
    }

    /**
     * This is a plain, non-sticky subscription. Only events whose eventType equals this context's
     * hash code as a string trigger the comment, so uploads started by other screens are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {
        if(event.eventType == mContext.hashCode().toString()) {
            requestAddPinglun()
        }
    }

    /**
     * Only successful picker results with data are handled. Each selected item's path becomes a
     * PhotoListBean, and the whole list is passed to the grid.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
                val mListPictureModel = PictureSelector.obtainMultipleResult(data)
                val mPhotoList = arrayListOf<PhotoListBean>()
                for(item in mListPictureModel) {

                    val photo = PhotoListBean().apply {
                        this.photoPath = item.path
                    }
                    mPhotoList.add(photo)
                }
                findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(mContext,mPhotoList,null)
            }
        }
    }
}
