package hzy.app.networklibrary.view

import android.content.Context
import android.support.v4.app.Fragment
import android.util.AttributeSet
import android.widget.GridLayout
import android.widget.ImageView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import hzy.app.networklibrary.basbean.PhotoListBean
import hzy.app.networklibrary.basbean.PhotoSelectEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.image.setImageURL

/**
 * A grid of the chosen photos with an add cell while fewer than maxNum; the add cell opens the
 * picker, whose result (onActivityResult of the activity or fragment, requestCode) comes back
 * through setData.
 */
class LayoutPhotoSelect @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GridLayout(context, attrs) {

    private val mList = arrayListOf<PhotoListBean>()
    private var activity: BaseActivity? = null
    private var fragment: Fragment? = null
    private var maxNum = 1
    private var requestCode = 0
    private var itemSize = 0
    private var addRes = 0

    fun initData(
        mContext: BaseActivity, maxNum: Int, requestCode: Int, list: ArrayList<PhotoListBean>?,
        width: Int, span: Int, addRes: Int, fragment: Fragment? = null
    ) {
        this.maxNum = maxNum
        this.requestCode = requestCode
        this.itemSize = width / span
        this.addRes = addRes
        this.fragment = fragment
        columnCount = span
        setData(mContext, list ?: arrayListOf(), fragment)
    }

    /**
     * Shows the list; a non-null fragment becomes the one that receives the picker's result.
     */
    fun setData(mContext: BaseActivity, list: ArrayList<PhotoListBean>, fragment: Fragment?) {
        this.activity = mContext
        fragment?.let { this.fragment = it }
        mList.clear()
        mList.addAll(list.take(maxNum))
        removeAllViews()
        mList.forEach { photo ->
            addView(ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageURL(photo.photoPath)
            }, LayoutParams().apply { width = itemSize; height = itemSize })
        }
        if (mList.size < maxNum) {
            addView(ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setImageResource(addRes)
                setOnClickListener { openPicker() }
            }, LayoutParams().apply { width = itemSize; height = itemSize })
        }
    }

    private fun openPicker() {
        val selector = fragment?.let { PictureSelector.create(it) } ?: PictureSelector.create(activity)
        selector.openGallery(PictureMimeType.ofImage()).maxSelectNum(maxNum).forResult(requestCode)
    }

    /**
     * The photos' paths stand as their urls (there is no upload service); the event's type is the
     * hash of owner, or of the activity when there is none.
     */
    fun requestUploadPhoto(mContext: BaseActivity, owner: Any? = null) {
        EventBusUtil.post(PhotoSelectEvent().apply { eventType = (owner ?: mContext).hashCode().toString() })
    }

    fun getPhoto(): String = mList.joinToString(",") { it.photoPath ?: "" }
}
