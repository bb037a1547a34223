/*
 * Shows the details of a single order, fetched by orderId, and lets the user rate a completed
 * order. The arguments set in newInstance are read in onCreate. The root layout is built only once
 * the fragment is visible, and BaseFragment then calls initData, retry or requestSearchData, which
 * all lead to requestData. requestData either sends the user to DaijiaListActivity or passes the
 * order to initViewData, which fills the price, driver, address, payment and comment sections and
 * places map markers on a parent MainFragment. To submit a comment, the confirm button either
 * calls requestAddPinglun directly or first uploads photos and waits for a PhotoSelectEvent whose
 * type matches this fragment's hashCode.
 */
package peldarex.hzy.app.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig

import peldarex.hzy.app.R
import peldarex.hzy.app.main.view.PingjiaTipLayout
import peldarex.hzy.app.star.Star

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.basbean.SearchAddressEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.OrderInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EditTextUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MinganciUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.order.OrderUtil
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.LayoutPhotoSelect
import hzy.app.networklibrary.view.TextViewApp

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DaijiaDetailFragment : BaseFragment() {


    /**
     * Hands root_layout to BaseFragment as the empty-state view; mView must already be inflated,
     * or the !! throws.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)
    }

     /**
      * True when the order type is ORDER_TYPE_DAIBAOYANGDAN, or the author type is
      * ORDER_AUTHOR_TYPE_SHANGJIA or ORDER_AUTHOR_TYPE_DAIJIA. When true, initViewData shows a
      * fixed label instead of a struck-through price, hides the coupon tip and shows the
      * reserved-phone row.
      */
     private fun isDaibaoyang(info: OrderInfoBean): Boolean {
         return info.type == Constant.ORDER_TYPE_DAIBAOYANGDAN || info.getAuthorType() == Constant.ORDER_AUTHOR_TYPE_SHANGJIA || info.getAuthorType() == Constant.ORDER_AUTHOR_TYPE_DAIJIA
     }


     companion object {

         /**
          * The keys put here must match the ones read in onCreate. A driverId of 0 counts as no
          * chosen driver: for an in-progress order with several drivers, requestData then
          * redirects to the list screen.
          */
         fun newInstance(orderId: String, entryType: Int = 0, driverId: Int = 0): DaijiaDetailFragment {

             val fragment = DaijiaDetailFragment()
             val bundle = Bundle()
             bundle.putInt("entryType", entryType)
             bundle.putInt("driverId", driverId)
             bundle.putString("orderId", orderId)
             fragment.setArguments(bundle)
             return fragment
         }

     }

   /**
    * Empty until onCreate copies it from the arguments; it is sent with both the order-info
    * request and the comment request.
    */
   private    var orderId: String = "";
     private var entryType: Int = 0
     private var driverId: Int = 0

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getInt returns 0 for a missing key, which matches the defaults of newInstance.
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            driverId = bundle.getInt("driverId")
            orderId = bundle.getString("orderId")
        }


    }


    /**
     * Lazy setup: if the fragment is not yet visible, initRootLayout is skipped here and
     * setUserVisibleHint runs it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Returns early before the view exists; onCreateView covers that case once it runs.
        if (!isInitView()) return
        // The isInitRoot check stops the root layout from being set up twice when visibility
        // toggles.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.main_fragment_daijia_detail
    }


    /**
     * Wires the rating form under pingjia_bot_root_layout: photo selector, keyboard opening,
     * character counter, tip chips, confirm button and star, and makes the read-only star below
     * non-interactive.
     */
    override fun initView(mView: View) {

        // Passing CHOOSE_REQUEST here lets onActivityResult pick up the selector's results. The
        // width is the display width minus two 20dp margins; if dp2px(20f) gives 60, a 1080-pixel
        // display yields 960.
        mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).initData(getMContext(), 4, PictureConfig.CHOOSE_REQUEST, null, AppUtil.getDisplayW() - StringUtil.dp2px(20f) * 2, 4, R.drawable.default_add_img, this)

        mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<FrameLayout>(R.id.content_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                // Clears focus from the window first, then opens the soft keyboard on
                // content_edit.
                getMContext().getWindow().getDecorView().clearFocus()
                EditTextUtil.showSoft(getMContext(), mView!!.findViewById<EditTextApp>(R.id.content_edit))
            }
        })

        mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<TextViewApp>(R.id.num_tip_text).setText("0/240")


        mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<EditTextApp>(R.id.content_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Recomputes the counter from the full text length after every edit, so 12
                // characters shows "12/240". It only displays the count; this listener does not
                // shorten the input.
                mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<TextViewApp>(R.id.num_tip_text).setText(mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<EditTextApp>(R.id.content_edit).text.toString().length.toString() + "/240")
            }
        })

        // Builds the tip chips before the confirm button is wired; the chips insert text into the
        // same content_edit.
        initPingjiaTipData()
        mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                val content = mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<EditTextApp>(R.id.content_edit).text.toString()
                // Empty text stops submission with a toast, and no request is sent.
                if (content.length == 0) {
                    showToast(getMContext(), "请输入评价内容")
                    return
                }
                // Submission also stops with a toast when MinganciUtil.isContainMinganci reports a
                // match in the content.
                if (MinganciUtil.isContainMinganci(getMContext(), content)) {
                    showToast(getMContext(), "含有违禁词，请重新输入")
                    return
                }
                LogUtil.show("==star.mark:" + mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<Star>(R.id.star).getMark(), "Star")
                val select = mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<LayoutPhotoSelect>(R.id.layout_photo_select)
                // With the photo selector visible, the photos are uploaded first and the comment
                // request waits for eventInfo; otherwise the comment is posted at once.
                if (select.getVisibility() == View.VISIBLE) {
                    (mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<LayoutPhotoSelect>(R.id.layout_photo_select)).requestUploadPhoto(getMContext(), this@DaijiaDetailFragment)
                } else {
                    requestAddPinglun()
                }
            }
        })

        // The listener only logs; the mark itself is read from the star when the request is built.
        mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<Star>(R.id.star).setStarChangeLister(object : Star.OnStarChangeListener {
            override fun onStarChange(mark: Float?) {
                LogUtil.show("==mark:" + mark, "Star")
            }
        })

        // This star belongs to the read-only comment section, so touch is turned off and its mark
        // is set only in code.
        var star = mView!!.findViewById<LinearLayout>(R.id.pingjia_content_root_layout).findViewById<Star>(R.id.star_content)
        star.setAllowTouch(false)


    }

    /**
     * Labels for the tip chips, rebuilt from a fixed array each time initPingjiaTipData runs.
     */
    private val mListTip: MutableList<String> = java.util.ArrayList()

    private fun initPingjiaTipData() {
        mListTip.clear()
        val arr = arrayOf("代驾技术好", "服务好", "聊天很幽默搞笑")
        for (s in arr) {
            mListTip.add(s)
        }

        // Removing the old chips before adding new ones keeps repeated calls from duplicating
        // them; the three fixed labels give three PingjiaTipLayout views.
        mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<AutoLineLayout>(R.id.auto_layout).removeAllViews()

        for (i in mListTip.indices) {
            val layout = PingjiaTipLayout(getMContext())
            layout.setClickable(true)
            val keyword = mListTip[i]
            val text = layout.findViewById<TextViewApp>(R.id.text_item)
            text.text = keyword
            layout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) return
                    // Inserts the chip's label at the current cursor position in content_edit; the
                    // edit fires afterTextChanged, so the counter updates too.
                    mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<EditTextApp>(R.id.content_edit).editableText.insert(mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<EditTextApp>(R.id.content_edit).selectionStart, keyword)

                }

            })
            mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<AutoLineLayout>(R.id.auto_layout).addView(layout)

        }


    }

    /**
     * EventBus handler run on the main thread. It does nothing until the root layout is set up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PhotoSelectEvent) {

        if (!isInitRoot()) return
        // Reacts only to events whose type string equals this fragment's hashCode, so events meant
        // for other receivers are skipped.
        if (event!!.getEventType().equals(hashCode().toString())) {
            requestAddPinglun()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // Acts only on the picker's CHOOSE_REQUEST with RESULT_OK and non-null data; each
            // selected item's path becomes a PhotoListBean, and the list replaces the selector's
            // data.
            if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK) {
                //图片选择结果回调
                val list = PictureSelector.obtainMultipleResult(data)
                val photoList = java.util.ArrayList<PhotoListBean>()
                for (media in list) {
                    val bean = PhotoListBean()
                    bean.setPhotoPath(media.getPath())
                    photoList.add(bean)
                }
                mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).setData(getMContext(), photoList, null)
            }
        }
    }


    /**
     * Posts the comment: orderId, the editor text, the selector's getPhoto() value and the star
     * mark. On success the form is swapped for the read-only comment section.
     */
    fun requestAddPinglun() {
        getMContext().showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().addOrderComment(orderId, mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<EditTextApp>(R.id.content_edit).text.toString(), mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<LayoutPhotoSelect>(R.id.layout_photo_select).getPhoto(), AppUtil.formatPrice(mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<Star>(R.id.star).getMark()).toDouble()), getMContext()!!, this, object : HttpObserver<String>(getMContext()) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(getMContext()!!, this@DaijiaDetailFragment, null, 1)

                showToastCenterText(getMContext(), t.msg)

                // The submitted text and mark are copied from the form into the display section,
                // so the form has to still hold them at this point.
                mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).setVisibility(View.GONE)
                mView!!.findViewById<LinearLayout>(R.id.pingjia_content_root_layout).setVisibility(View.VISIBLE)
                mView!!.findViewById<LinearLayout>(R.id.pingjia_content_root_layout).findViewById<TextViewApp>(R.id.pinglun_content_text).setText(mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<EditTextApp>(R.id.content_edit).text.toString())
                mView!!.findViewById<LinearLayout>(R.id.pingjia_content_root_layout).findViewById<Star>(R.id.star_content).setMark(mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).findViewById<Star>(R.id.star).getMark())

            }

            override fun error(errorInfo: String?) {
                // On failure the form stays visible, so the user can submit again.
                BaseRequestUtil.errorInfoCommon(getMContext(), this@DaijiaDetailFragment, errorInfo, null, 1)

            }
        })

    }


    /**
     * isFirst is ignored; the reload is skipped until the root layout exists.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitRoot()) return
        requestData()
    }


    /**
     * initData and retry both show the loading placeholder before reloading the order.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }


    override fun retry() {
        showEmptyLoading()
        requestData()
    }



    /**
     * Loads the order by orderId. A null payload is ignored, and neither the common success
     * handling nor initViewData runs for it.
     */
    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().orderInfo(orderId), getMContext()!!, this, object : HttpObserver<OrderInfoBean>(getMContext()) {
            override fun next(t: BaseResponse<OrderInfoBean>) {
                val data = t.data
                if (data != null) {
                    // Example: with driverNum 3, driverId 0 and an order that
                    // OrderUtil.isOrderJinxingz reports as in progress, the list activity opens
                    // and the host activity finishes. The early return skips both nextInfoCommon
                    // and initViewData. With driverId 7 the order is shown instead.
                    if (data.getOrderDetail().getDriverNum() > 1 && driverId == 0) {
                        if (OrderUtil.isOrderJinxingz(data)) {
                            DaijiaListActivity.newInstance(getMContext(), orderId)
                            getMContext().finish()
                            return
                        }
                    }

                    BaseRequestUtil.nextInfoCommon(getMContext()!!, this@DaijiaDetailFragment, null)

                    initViewData(data)

                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@DaijiaDetailFragment, errorInfo, null)

            }
        })

    }



    /**
     * Defaults to 1 and is replaced at the start of initViewData before isDuoDaijia reads it.
     */
    private var driverNum = 1;

    private fun isDuoDaijia(): Boolean {
        return driverNum > 1
    }

    /**
     * Fills every section from the order. In the multi-driver case it first narrows the order to
     * the chosen driver's entry.
     */
    private fun initViewData(info: OrderInfoBean) {
        driverNum = info.getOrderDetail().getDriverNum()

        if (isDuoDaijia()) {
            if (!(info.getOrderDriverList().isEmpty())) {
                // Iterating backwards keeps removeAt from shifting indices not yet visited. For
                // ids [5,7,9] and driverId 7 only [7] remains, and that entry's status, income,
                // couponSum and actualPaymentSum overwrite the order-level values used below. If
                // nothing matches, the list ends empty and the driver section is hidden.
                for (i in (info.getOrderDriverList().size - 1) downTo 0) {
                    if (info.getOrderDriverList().get(i).driverId != driverId) {
                        info.getOrderDriverList().removeAt(i)
                    } else {
                        info.setStatus(info.getOrderDriverList().get(i).status)
                        info.setOrderSum(info.getOrderDriverList().get(i).income)
                        info.setCouponSum(info.getOrderDriverList().get(i).couponSum)
                        info.setActualPaymentSum(info.getOrderDriverList().get(i).actualPaymentSum)

                    }
                }
            }
        }

        // Posting defers the map work until root_layout's message queue runs. Markers are set only
        // when the parent fragment is a MainFragment.
        mView!!.findViewById<LinearLayout>(R.id.root_layout).post(object : Runnable {
            override fun run() {
                val parent = getParentFragment()
                if (parent != null) {
                    if (parent is MainFragment) {
                        val start = SearchAddressEvent()
                        start.setAddressCity(info.getOrderDetail().getStartLocationAddr())
                        start.setAddressName(info.getOrderDetail().getStartAddr())
                        start.setLatitude(info.getOrderDetail().getStartLat())
                        start.setLongitude(info.getOrderDetail().getStartLon())

                        var end: SearchAddressEvent? = null
                        // The end point is built only for single-driver orders with a nonzero end
                        // latitude; 0.0 counts as no destination. Without an end point, only the
                        // start marker is set and no route is planned.
                        if (info.getOrderDetail().getDriverNum() > 1) {
                            end = null
                        } else {
                            if (info.getOrderDetail().getEndLat() != 0.0) {
                                end = SearchAddressEvent()
                                end.setAddressCity(info.getOrderDetail().getEndLocationAddr())
                                end.setAddressName(info.getOrderDetail().getEndAddr())
                                end.setLatitude(info.getOrderDetail().getEndLat())
                                end.setLongitude(info.getOrderDetail().getEndLon())
                            }
                        }

                        parent.setMapMarkerStart(start.getLatitude(), start.getLongitude())
                        if (end != null) {
                            parent.setMapMarkerEnd(end.getLatitude(), end.getLongitude())
                            parent.routePlan(start.getLatitude(), start.getLongitude(), end.getLatitude(), end.getLongitude())
                        }
                    }
                }

            }
        })

        mView!!.findViewById<TextViewApp>(R.id.order_status_text).setText(OrderUtil.getOrderStatusTipText(info))


        mView!!.findViewById<LinearLayout>(R.id.zhifu_layout).setVisibility(View.VISIBLE)
        // The click opens FeiyongShowActivity for this orderId and driverId.
        mView!!.findViewById<LinearLayout>(R.id.zhifu_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                 FeiyongShowActivity.newInstance(getMContext(), 0, orderId, "代价费用", driverId = driverId);
            }
        })
        mView!!.findViewById<TextViewApp>(R.id.real_price_text).setText(AppUtil.formatPrice(info.getActualPaymentSum()))

        // Orders that isDaibaoyang accepts show a plain label; others show orderSum with
        // strike-through as the pre-discount price.
        if(isDaibaoyang(info)){
            mView!!.findViewById<TextViewApp>(R.id.old_price_text).setText("商家支付")
            mView!!.findViewById<TextViewApp>(R.id.old_price_text).getPaint().setStrikeThruText(false)
        }else{
            mView!!.findViewById<TextViewApp>(R.id.old_price_text).setText(AppUtil.formatPrice(info.getOrderSum()) + "元")
            mView!!.findViewById<TextViewApp>(R.id.old_price_text).getPaint().setStrikeThruText(true)
        }

        // Visible only when orderSum differs from actualPaymentSum and couponSum is positive.
        // Example: 50, 40 and 10 shows it; a coupon of 0 hides it even when the sums differ.
        mView!!.findViewById<TextViewApp>(R.id.old_price_text).setVisibility(if (info.getOrderSum() != info.getActualPaymentSum() && !(info.getCouponSum() <= 0)) View.VISIBLE else View.GONE)

        // The text is set even while hidden; the tip shows only for orders isDaibaoyang rejects
        // that have a positive coupon.
        mView!!.findViewById<TextViewApp>(R.id.youhui_tip_text).setVisibility(if ((isDaibaoyang(info) || info.getCouponSum() <= 0)) View.GONE else View.VISIBLE)
        mView!!.findViewById<TextViewApp>(R.id.youhui_tip_text).setText("(已优惠" + AppUtil.formatPrice(info.getCouponSum()) + "元)")


        // Uses the first remaining driver entry, which after the filtering above is the chosen
        // driver in the multi-driver case.
        if ((!(info.getOrderDriverList().isEmpty()))) {
            mView!!.findViewById<LinearLayout>(R.id.daijia_info_layout).setVisibility(View.VISIBLE)
            mView!!.findViewById<View>(R.id.daijia_tip_view).setVisibility(View.GONE)
            var driverInfo: PersonInfoBean? = info.getOrderDriverList().get(0).getDriverInfo()
            mView!!.findViewById<TextViewApp>(R.id.daijia_text).setText(driverInfo!!.getNickname())

            mView!!.findViewById<TextViewApp>(R.id.bodahaoma).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (AppUtil.isFastClick()) return
                    // Dials the driver's tel, or the account when tel is null or empty.
                    AppUtil.callPhoneToActivity(getMContext(), if ((driverInfo!!.getTel() == null || driverInfo!!.getTel()!!.length == 0)) driverInfo!!.getAccount() else driverInfo!!.getTel())

                }
            })
        } else {
            mView!!.findViewById<LinearLayout>(R.id.daijia_info_layout).setVisibility(View.GONE)
            mView!!.findViewById<View>(R.id.daijia_tip_view).setVisibility(View.VISIBLE)

        }

        mView!!.findViewById<TextViewApp>(R.id.chufadi_text).setText(info.getOrderDetail().getStartAddr())
        mView!!.findViewById<TextViewApp>(R.id.mudidi_text).setText(info.getOrderDetail().getEndAddr())
        // The destination row is hidden for multi-driver orders and for single orders without an
        // end latitude. Otherwise it keeps whatever visibility the layout gives it.
        if (!(isDuoDaijia())) {
            if ((info.getOrderDetail().getEndLat() == 0.0)) {
                mView!!.findViewById<LinearLayout>(R.id.mudidi_layout).setVisibility(View.GONE)
            }
        } else {
            mView!!.findViewById<LinearLayout>(R.id.mudidi_layout).setVisibility(View.GONE)

        }

        // The reserved phone text is set only when the row is going to be shown, and tapping the
        // row dials that same number.
        if (isDaibaoyang(info)) {
            mView!!.findViewById<TextViewApp>(R.id.yuliu_shouji_text).setText("预留手机号：" + info.getOrderDetail().getTel())
        }
        mView!!.findViewById<LinearLayout>(R.id.yuliu_shouji_layout).setVisibility(if (isDaibaoyang(info)) View.VISIBLE else View.GONE)
        mView!!.findViewById<LinearLayout>(R.id.yuliu_shouji_layout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                AppUtil.callPhoneToActivity(getMContext(), info.getOrderDetail().getTel())
            }

        })



        mView!!.findViewById<TextViewApp>(R.id.dingdanbianhao_text).setText("订单编号：" + info.getId())
        // Tapping the order number copies info.getId() to the clipboard via AppUtil.copy.
        mView!!.findViewById<TextViewApp>(R.id.dingdanbianhao_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                AppUtil.copy(getMContext(), info.getId(), "订单编号已复制")
            }
        })

        // The payment-method text and view_tip_temp are always made visible, with the text from
        // OrderUtil.getPaymentTypeTipText.
        mView!!.findViewById<TextViewApp>(R.id.zhifufangshi_text).setVisibility(View.VISIBLE)
        mView!!.findViewById<View>(R.id.view_tip_temp).setVisibility(View.VISIBLE)
        mView!!.findViewById<TextViewApp>(R.id.zhifufangshi_text).setText("支付方式：" + OrderUtil.getPaymentTypeTipText(info))


        // Completed orders show either the existing comment, when isComment is nonzero, or the
        // empty rating form. Other orders hide both sections.
        if (OrderUtil.isCompletedOrder(info)) {
            if ((info.getIsComment() != 0)) {
                mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).setVisibility(View.GONE)
                mView!!.findViewById<LinearLayout>(R.id.pingjia_content_root_layout).setVisibility(View.VISIBLE)
                mView!!.findViewById<LinearLayout>(R.id.pingjia_content_root_layout).findViewById<TextViewApp>(R.id.pinglun_content_text).setText(info.getCommentInfo().getContent())
                // The stored score goes through formatPrice and toFloat before being shown on the
                // read-only star.
                mView!!.findViewById<LinearLayout>(R.id.pingjia_content_root_layout).findViewById<Star>(R.id.star_content).setMark(AppUtil.formatPrice(info.getCommentInfo().getScore()).toFloat())

            } else {
                mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).setVisibility(View.VISIBLE)
                mView!!.findViewById<LinearLayout>(R.id.pingjia_content_root_layout).setVisibility(View.GONE)

            }


        } else {
            mView!!.findViewById<LinearLayout>(R.id.pingjia_bot_root_layout).setVisibility(View.GONE)
            mView!!.findViewById<LinearLayout>(R.id.pingjia_content_root_layout).setVisibility(View.GONE)

        }

    }

}
