/*
 * Shows one goods item: a banner of its photos, price labels, a description and a button that
 * starts an order for it. The item reaches initViewData by one of two paths: newInstance posts it
 * as a sticky event that eventInfo stores, or requestData fetches it by objectId. initView uses
 * the stored item if there is one and otherwise shows the loading state and requests it.
 * Pull-to-refresh and retry run the same request again. Banner autoplay is cancelled in onPause
 * and restarted on each later onResume.
 */
package peldarex.hzy.app.gold

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.lzy.ninegrid.ImageInfo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity

import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.CarInfoBean
import hzy.app.networklibrary.bean.GoodInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.LayoutBanner

import kotlinx.android.synthetic.main.gold_activity_good_detail.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GoodDetailActivity : AppBaseActivity() {
    companion object {
        const val TYPE_GOOD_NORMAL = 0
        const val TYPE_GOOD_JINBI = 1

        /**
         * If info is given, it is posted as a sticky event so the page can show it without loading.
         */
        fun newInstance(mContext: BaseActivity, entryType: Int, objectId: Int, title: String,
                        info: GoodInfoBean?) {
            // The event is posted before startActivity, so it is already waiting when the new page
            // subscribes and can be delivered without a request.
            info?.apply {
                val event = GoodActDataEvent()
                event.info = this
                EventBusUtil.postSticky(event)
            }
            mContext.startActivity(
                Intent(
                    mContext,
                    GoodDetailActivity::class.java
                ).putExtra("objectId", objectId).putExtra("entryType", entryType)
                    .putExtra("title", title)
            )
        }
    }

    /**
     * Carries a single goods item from newInstance to the subscriber; a null info makes initView
     * fall back to loading.
     */
    class GoodActDataEvent {
        var info: GoodInfoBean? = null
    }

    private var title: String = ""//界面标题
    private var entryType: Int = 0
    private var objectId: Int = 0//商品id
    private var info: GoodInfoBean? = null
    /**
     * Lets onResume skip postRunnable on the first resume, so autoplay is only restarted after an
     * onPause has cancelled it.
     */
    private var isFirstResume = true

    private var widthBanner = 0
    private var heightBanner = 0

    private val mListBanner = arrayListOf<KindInfoBean>()

    override fun getEmptyLayout(): View = root_layout

    /**
     * Only stores the item; it is drawn when initView checks the field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: GoodActDataEvent) {
        info = event.info
    }

    override fun onStart() {
        super.onStart()
        // Clears every sticky event on the bus, not only GoodActDataEvent, so a stale item is not
        // handed to the next subscriber.
        EventBusUtil.removeAllSticky()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        // The extras are read before super.onCreate, so the fields are already set for anything
        // the base class runs from it.
        super.onCreate(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()
        if (isFirstResume.not()) {
            layout_banner.postRunnable()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        layout_banner.cancelRunnable()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun getLayoutId(): Int = R.layout.gold_activity_good_detail

    override fun initView() {
        layout_header.setTitle(title)
        ViewUtil.initSrlNestScroll(srl, nest_scroll_view, false, false)
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
            requestData()
            }
        })
        widthBanner = AppUtil.getDisplayW()
        // The banner keeps a 3:2 ratio, e.g. a 1080 px wide display gives a height of 720.
        heightBanner = (widthBanner / 1.5f).toInt()

        layout_banner.viewSetLayoutParamsWh(widthBanner, heightBanner)
        money_tip_text.text=AppUtil.getRMBTip()
        if (info != null) {
            initViewData(info!!)
        } else {
            initData()
        }
    }

    private fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun initViewData(info: GoodInfoBean) {
        this@GoodDetailActivity.info = info
        mListBanner.clear()
        // Each URL returned for the photo field becomes one banner entry; the list is cleared
        // first, so a refresh replaces the photos and does not append to them.
        AppUtil.getPhotoRealList(info.photo).forEach {
            mListBanner.add(KindInfoBean().apply { url = it })
        }
        layout_banner.initViewTop(
            mContext,
            mListBanner,
            widthBanner,
            heightBanner,
            object : LayoutBanner.BannerClickListener {
                override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                    LogUtil.show("===position:$position====", "viewpager")
                    val mList = arrayListOf<ImageInfo>()
                    // With more than one entry, the first and last entries are left out of the
                    // preview. E.g. five entries give a preview of entries 1 to 3, which is three
                    // images.
                    mListBanner.forEachIndexed { index, imageBean ->
                        if (mListBanner.size > 1 && (index == 0 || index == mListBanner.size - 1)) {

                        } else {
                            mList.add(
                                getImageInfo(
                                    mContext,
                                    if (imageBean.url.isNullOrEmpty()) imageBean.imgResources.toString() else imageBean.url,
                                    view
                                )
                            )
                        }
                    }
                    // Maps the banner position to the preview index. With five entries, position 0
                    // opens the last image (2), position 4 opens image 0, and position 2 opens
                    // image 1.
                    startPreviewImageActivity(
                        mContext,
                        mList,
                        when (position) {
                            0 -> mList.size - 1
                            (mListBanner.size - 1) -> 0
                            else -> position - 1
                        }
                    )
                }
            },
            false,
            true,
            0
        )
        // Normal goods show only the points cost. Jinbi goods show only the cash price. Any other
        // type shows the cash price plus a line with the points it requires.
        when (getGoodType(info)) {
            TYPE_GOOD_NORMAL -> {
                //纯积分商品
                money_tip_text.visibility = View.GONE
                price_text_shop_peijian.text = AppUtil.formatPrice(info.integral)
                jifen_tip_text.visibility = View.VISIBLE
                jifen_tip_text.text="积分"
                jifen_money_tip_text.visibility = View.GONE
                duihuantip_text.text="兑换需"
                jinbi_num_text_bot.text = "${AppUtil.formatPrice(info.integral)}积分"
                xiadanduihuan_text.text = "立即兑换"

            }
            TYPE_GOOD_JINBI -> {
                //金币商品
                money_tip_text.visibility = View.VISIBLE
                price_text_shop_peijian.text = AppUtil.formatPrice(info.price)
                jifen_tip_text.visibility = View.INVISIBLE
                jifen_money_tip_text.visibility = View.GONE
                duihuantip_text.text="购买需"
                jinbi_num_text_bot.text = AppUtil.formatPriceWithRmb(info.price)
                xiadanduihuan_text.text = "立即下单"

            }
            else -> {
                money_tip_text.visibility = View.VISIBLE
                price_text_shop_peijian.text = AppUtil.formatPrice(info.price)
                jifen_tip_text.visibility = View.INVISIBLE
                jifen_money_tip_text.visibility = View.VISIBLE
                jifen_money_tip_text.text = "须使用${AppUtil.formatPrice(info.integral)}积分"
                duihuantip_text.text="购买需"
                jinbi_num_text_bot.text = AppUtil.formatPriceWithRmb(info.price)
                xiadanduihuan_text.text = "立即下单"

            }
        }
        // A missing name shows as empty text, and a null or empty description shows the
        // placeholder.
        name_text.text = info.name ?: ""
        xiangqingjieshao_text.text = if (info.description.isNullOrEmpty()) "无" else info.description
        xiadanduihuan_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(vId: View) {
                // Repeated taps within the fast-click window are ignored, so an order page is not
                // opened twice.
                if (AppUtil.isFastClick()) {
                    return
                }
                // The single item is wrapped as a one-entry cart list, the shape OrderSureActivity
                // takes, and entryType is passed along with it.
                val list = arrayListOf<CarInfoBean>()
                list.add(CarInfoBean().apply {
                    goodsList.add(info)
                })
                OrderSureActivity.newInstance(
                    mContext,
                    entryType, list
                )
            }
        })
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().jifenGoodInfo(objectId),
            mContext,
            this,
            object : HttpObserver<GoodInfoBean>(mContext) {
                override fun next(t: BaseResponse<GoodInfoBean>) {
                    // nextInfoCommon runs before the data check, so the loading or refresh state
                    // on srl is finished even when data is null. In that case the page is not
                    // redrawn.
                    BaseRequestUtil.nextInfoCommon(mContext, this@GoodDetailActivity, srl)
                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String?) {
                    // Error display and the end of the refresh are left to the shared handler,
                    // which is given srl and this page.
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@GoodDetailActivity,
                        errorInfo,
                        srl
                    )
                }

            })
    }

    /**
     * For any input, including null, both return paths give TYPE_GOOD_NORMAL.
     */
    private fun getGoodType(good: GoodInfoBean?): Int {
        good?.apply {
            return TYPE_GOOD_NORMAL
        }
        return TYPE_GOOD_NORMAL
    }
}
