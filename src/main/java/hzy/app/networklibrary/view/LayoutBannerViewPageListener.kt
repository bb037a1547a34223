/*
 * Supplies pages and indicator dots to ViewPageSlideUtil for a banner carousel. addView builds one
 * page per list entry, and initPointParams and selectPointParams size the dots. Every entry in
 * mListBanner is cast to KindInfoBean, so the list must hold only that type. Image radius, crop
 * mode, size, mask visibility, dot size and spacing are fixed at construction, and image clicks go
 * to the supplied BannerClickListener.
 */
package hzy.app.networklibrary.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.R
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.pagetrans.ViewPageSlideUtil

/**
 * size is the dot's width and height, and margin is its left gap; both go straight into
 * LinearLayout.LayoutParams, so they are pixels.
 */
class LayoutBannerViewPageListener(
    /**
     * Banner数据
     */
    private val mListBanner: ArrayList<*>,
    private val mContext: BaseActivity,
    private val radius: Int,
    private val isCenterCrop: Boolean,
    private val widthPhoto: Int,
    private val height: Int,
    private val showViewMask: Boolean,
    private val listener: LayoutBanner.BannerClickListener,
    private val size: Int,
    private val margin: Int

) : ViewPageSlideUtil.AddViewListener {

    /**
     * 添加View
     */
    override fun addView(position: Int): View {


        // Throws ClassCastException if the entry is not a KindInfoBean, and position must be a
        // valid index into mListBanner.
        val info = mListBanner[position] as KindInfoBean
        // Inflated with a null parent, so the caller must attach the returned view, and the XML
        // root's layout parameters are not applied.
        val view = LayoutInflater.from(mContext).inflate(R.layout.view_item_banner, null)

        // Any nonzero isAdvert shows the ad tip.
        view.findViewById<TextViewApp>(R.id.text_ad_tip).visibility = if(info.isAdvert!=0) View.VISIBLE else View.GONE

        // With no url, the image comes from imgResources with no placeholder. With a url,
        // default_placeholder is passed as an extra argument.
        if (info.url.isNullOrEmpty()) {
            view.findViewById<ImageView>(R.id.image_banner).setImageURLRound(
                info.imgResources,
                radius, isCenterCrop, widthPhoto, height
            )
        } else {
            view.findViewById<ImageView>(R.id.image_banner).setImageURLRound(
                info.url,
                radius, isCenterCrop, widthPhoto, height, R.drawable.default_placeholder
            )
        }

        view.findViewById<View>(R.id.view_banner_top).visibility =
            if (showViewMask) View.VISIBLE else View.GONE

        view.findViewById<TextViewApp>(R.id.text_banner).text = info.name

        // The click target is the image, not the whole page, and the callback keeps this page's
        // info and position.
        view.findViewById<ImageView>(R.id.image_banner).setOnClickListener(object : View.OnClickListener {
            override fun onClick(clickView: View?) {


                // Returns early when AppUtil.isFastClick() reports a repeated tap, so bannerClick
                // is not called for it.
                if (AppUtil.isFastClick()) {
                    return
                }

                listener.bannerClick(
                    info, position, view
                        .findViewById<ImageView>(R.id.image_banner)
                )
            }
        })
        return view
    }

    /**
     * 初始化圆点参数
     */
    override fun initPointParams(index: Int, lastPosition: Int): ImageView {
        // The selector background lets isSelected change the dot's look, and only the dot whose
        // index equals lastPosition starts selected. The left margin is applied to every dot,
        // including the first.
        val pointView = ImageView(mContext)
        pointView.setBackgroundResource(R.drawable.viewpager_point_selector)
        //定义layoutparams
        val mLayoutParams = LinearLayout.LayoutParams(size, size)
        //设置选中状态
        pointView.isSelected = index == lastPosition
        //设置参数
        mLayoutParams.leftMargin = margin
        //设置参数
        pointView.layoutParams = mLayoutParams

        return pointView
    }

    /**
     * 选择圆点布局时
     */
    override fun selectPointParams(
        mLayoutParamsPoint: ViewGroup.LayoutParams,
        isSelect: Boolean
    ): ViewGroup.LayoutParams {
        // isSelect is not used, so selected and unselected dots keep the same size-by-size square.
        // The passed params are changed in place and returned.
        mLayoutParamsPoint.width = size
        mLayoutParamsPoint.height = size
        return mLayoutParamsPoint
    }

}
