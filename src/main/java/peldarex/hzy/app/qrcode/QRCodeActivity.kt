/*
 * Shows a points QR code for the object passed in, lets the user save it to the gallery, and scans
 * other codes with the camera. newInstance puts objectId, objectName, objectIcon and jifenNum into
 * the intent, and onCreate reads them back. initView sizes the code area, loads the balance
 * through requestData and calls queryDB. getData encodes those fields into a URL and renders
 * bitmapQR, which dealData then shows or dealError reports. onNewIntent and the clear button
 * change jifenNum and call queryDB again, and onActivityResult either classifies a scanned code as
 * a points code or opens it with ACTION_VIEW.
 */
package peldarex.hzy.app.qrcode

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.google.zxing.integration.android.IntentIntegrator

import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import peldarex.hzy.app.mine.JifenmxListActivity
import peldarex.hzy.app.mine.SetJifenNumActivity
import peldarex.hzy.app.qrcode.zxing.QRCodeUtil
import peldarex.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BasePermission
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ImageDownloadUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.PermissionUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getBanlance
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setBanlance
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import kotlinx.android.synthetic.main.qrcode_activity_qr_code.*

class QRCodeActivity : AppBaseActivity() {

    /**
     * 二维码图片
     */
    private lateinit var bitmapQR: Bitmap

    // Values read from the launch intent. jifenNum stays a string, and an empty value or "0" means
    // no amount is set. width is the side of the QR code in pixels; initView sets it before the
    // first queryDB, and getData uses it to size the bitmap.
    private var objectId = 0
    private var objectName = ""
    private var objectIcon = ""
    private var jifenNum = "0"
    private var width = 0


    // Returns the NestedScrollView root_layout to the base class's empty-layout hook.
    override fun getEmptyLayout(): View {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }

    // The extras are read before super.onCreate, so they are already set before any base-class
    // setup runs; initView reads objectName and objectIcon from these fields.
    override fun onCreate(savedInstanceState: Bundle?) {
        objectId = intent.getIntExtra("objectId", objectId)
        objectName = intent.getStringExtra("objectName")
        objectIcon = intent.getStringExtra("objectIcon")
        jifenNum = intent.getStringExtra("jifenNum")
        super.onCreate(savedInstanceState)
    }

    // Only an intent that carries jifenNum changes anything. The new amount updates the visible
    // widgets and regenerates the code; the loading dialog shown here is dismissed again in
    // dealData or dealError.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.hasExtra("jifenNum")) {
            jifenNum = intent.getStringExtra("jifenNum")
            initJifenData()
            mContext.showDialogLoading(true)
            queryDB()
        }
    }

    companion object {

        /**
         * Starts the screen only when isNoLoginToLogin returns true; otherwise nothing is launched
         * and the arguments are dropped.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int, objectName: String, objectIcon: String, jifenNum: String) {
            if (!mContext.isNoLoginToLogin()) return
            mContext.startActivity(Intent(mContext, QRCodeActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("objectName", objectName)
                    .putExtra("objectIcon", objectIcon)
                    .putExtra("jifenNum", jifenNum))

        }
    }

    // Switches between two states. With "0" or an empty value, the amount and clear button are
    // hidden and the set-amount prompt and tip are shown. With, say, "50", the amount and clear
    // button are shown and the prompt and tip are hidden.
    private fun initJifenData() {
        if (jifenNum.isNullOrEmpty() || jifenNum == "0") {
            jifen_num_text.visibility = View.GONE
            clear_num_text.visibility = View.GONE
            shezhi_jifen_text.visibility = View.VISIBLE
            tip_text.visibility = View.VISIBLE
        } else {
            jifen_num_text.visibility = View.VISIBLE
            clear_num_text.visibility = View.VISIBLE
            shezhi_jifen_text.visibility = View.GONE
            tip_text.visibility = View.GONE
        }
        jifen_num_text.visibility = if (jifenNum.isNullOrEmpty() || jifenNum == "0") View.GONE else View.VISIBLE
        jifen_num_text.text = jifenNum
    }

    //初始化视图控件
    override fun initView() {
        // Lays out this screen in order: widgets and click handlers, then the code size, then
        // avatar and name, then the balance request and the first QR generation.
        immersionBar()?.statusBarDarkFont(false)?.statusBarColor(R.color.main_color)?.init()
        layout_header.setTitle("我的积分")
        layout_header.viewLine.visibility = View.GONE

        shezhi_jifen_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            SetJifenNumActivity.newInstance(mContext)
        }
        // Shows the balance cached by getBanlance right away; requestData replaces it with the
        // server value when the reply arrives.
        jifen_jilu_text.setContentStr("积分：" + AppUtil.formatPrice(getBanlance(mContext)))
        jifen_jilu_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            JifenmxListActivity.newInstance(mContext)
        }
        // Clearing sets the amount back to "0" and regenerates the code, so the new code carries
        // number=0.
        clear_num_text.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            jifenNum = "0"
            initJifenData()
            queryDB()
        }
        initJifenData()

        //二维码边长：屏幕宽减去边距，最大200dp
        width = Math.min(
                AppUtil.getDisplayW() - StringUtil.dp2px(20f) * 2 - StringUtil.dp2px(16f) * 2,
                StringUtil.dp2px(200f))

        //设置二维码宽高
        val rl = findViewById<RelativeLayout>(R.id.erweima_layout)
        //得到父布局的布局参数
        val wlp = rl.layoutParams
        //宽度设置为固定数值
        wlp.width = width
        //高度设置为固定数值
        wlp.height = width
        // The layout params are assigned back so the new fixed size takes effect.
        rl.layoutParams = wlp

        //加载头像
        logo_img.setImageURLRound(objectIcon, StringUtil.dp2px(5f))
        header_icon.setImageURLRound(objectIcon, StringUtil.dp2px(4f))
        name_text.text = objectName
        initData()

        ////获取数据
        showEmptyLoading()
        // Generates the code for the first time, under the full-screen loading state shown just
        // before.
        queryDB()

        findViewById<TextViewApp>(R.id.saoyisao).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The scanner only opens once CAMERA is granted. Both denial callbacks show the same
            // settings dialog, so a refusal never starts a scan.
            StringUtil.requestPermissions(mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    val formats = ArrayList<String>()
                    formats.add("QR_CODE")
                    formats.add("DATA_MATRIX")
                    // Adds the one-dimensional barcode types, so the scanner accepts QR_CODE,
                    // DATA_MATRIX and these formats.
                    formats.addAll(IntentIntegrator.ONE_D_CODE_TYPES)
                    val integrator = IntentIntegrator(mContext)
                    integrator
                            .setCaptureActivity(MyCodeCaptureActivity::class.java)// 设置自定义的扫描界面
                            .setDesiredBarcodeFormats(formats)// 扫描类型
                            .setPrompt("请对准二维码") // 底部的提示文字
                            .setBeepEnabled(false) // 是否启用声音
                            .setRequestCode(100)  //请求码
                            .setBarcodeImageEnabled(false) //是否保存图片到本地
                            .initiateScan() // 初始化扫描
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机照相机权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }
            }, Manifest.permission.CAMERA)

        }

        baocun.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Saving needs WRITE_EXTERNAL_STORAGE. Without it, only the settings dialog appears.
            StringUtil.requestPermissions(mContext, object : BasePermission {
                override fun grantPermission(name: String) {
                    val layoutView = findViewById<LinearLayout>(R.id.erweima_root_layout)
                    // Captures the whole erweima_root_layout, with avatar, name and code, rather
                    // than only bitmapQR. A null result goes straight to the failure toast.
                    val bitmap = convertViewToBitmap(layoutView)
                    if (bitmap != null) {
                        val cachedThreadPool = ExecutorObj.newExecutorService()
                        // The gallery write runs on a worker thread from ExecutorObj. The
                        // drawing-cache flag and the toast are handled back on the UI thread,
                        // since views and toasts are touched there.
                        cachedThreadPool.execute(Runnable {
                            val msg = ImageDownloadUtil.saveImageToGallery(mContext, bitmap)
                            runOnUiThread {
                                layoutView.isDrawingCacheEnabled = false
                                // saveImageToGallery's return value decides the toast: non-empty
                                // means success, and empty or null means failure.
                                showToast(if (!TextUtils.isEmpty(msg)) "保存成功" else "保存失败")
                            }
                        })
                    } else {
                        showToast("保存失败")
                    }
                }

                override fun deniedAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }

                override fun deniedNoAskPermission(name: String) {
                    PermissionUtil.showPermissionDialog(mContext, "需要访问 \"手机存储权限\", 请到 \"应用信息 -> 权限\" 中设置！")
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    private fun initData() {
        requestData()
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    private fun requestData() {
        // Fetches the current user's info. A non-null data stores balance with setBanlance and
        // rewrites the points line; a null data only runs the common handling.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi()
                .userInfo(getUserId(mContext)), mContext, this, object : HttpObserver<PersonInfoBean>(mContext) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@QRCodeActivity, null, 1)
                val data = t.data
                if (data != null) {
                    //积分
                    mContext.setBanlance(data.balance)
                    findViewById<LayoutTextWithContent>(R.id.jifen_jilu_text).setContentStr("积分：" + AppUtil.formatPrice(data.balance))
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@QRCodeActivity, errorInfo, null, 1)
            }
        })
    }

    override fun getData(isFirst: Boolean) {
        super.getData(isFirst)
        var url = "http://www.baidu.com?dudu="
        url += "dudu://dudu/info"
        // The name sits inside the dudu value, which the scan decodes once and then again as its
        // own Uri, so it is encoded twice.
        url = "$url?name=${Uri.encode(Uri.encode(objectName))}"
        url = "$url&objectId=$objectId"
        url = "$url&number=$jifenNum"
        LogUtil.show("=====生成二维码==url：$url", "zxing")
        // Sets the lateinit bitmapQR. dealData reads it, so dealData must not run before this has
        // succeeded, or the lateinit access throws.
        bitmapQR = QRCodeUtil.createQRCodeBitmap(url, width)
    }

    // Hides the dialog from onNewIntent, switches from the loading state to content, and displays
    // the bitmap built in getData.
    override fun dealData(isFirst: Boolean) {
        super.dealData(isFirst)
        mContext.showDialogLoading(false)
        showEmptyContentView()

        val img = findViewById<ImageView>(R.id.erweima_img)
        img.setImageBitmap(bitmapQR)
    }

    // On the first load, while the full-screen loading view is up, a fail view with a retry
    // message replaces it. On later regenerations the current code stays and only a toast appears.
    override fun dealError(isFirst: Boolean) {
        super.dealError(isFirst)
        mContext.showDialogLoading(false)
        if (emptyLoadingIsVisible()) {
            showEmptyFailView("生成二维码错误，请重试")
        } else {
            mContext.showToast("生成二维码错误")
        }
    }

    // Retry repeats both first-load requests: the balance fetch and the QR generation.
    override fun retry() {
        showEmptyLoading()
        requestData()
        queryDB()
    }

    // Returns null when AppUtil cannot render the view, and the save handler treats that as a
    // failure.
    private fun convertViewToBitmap(view: View): Bitmap? {
        return AppUtil.loadBitmapFromView(view)
    }

    /**
     * 处理扫描结果
     * resultCode、data 由扫描界面的 setResult 设置，相册识别结果在 data 的 "content" 中
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results whose request code is 100 are handled here; any other request code goes to
        // super.onActivityResult.
        val result = IntentIntegrator.parseActivityResult(resultCode, data)
        if (result != null && requestCode == 100) {
            try {
                // Empty contents means the camera did not return a code. With RESULT_OK, the text
                // comes from the "content" extra; with any other result code, the method simply
                // returns.
                if (result.contents.isNullOrEmpty()) {
                    LogUtil.show("=====扫描结果=========取消或不是直接扫描二维码,扫描的是相册中的二维码", "zxing")
                    if (resultCode == Activity.RESULT_OK) {
                        if (data == null) {
                            return
                        }
                        val uriPath = data.getStringExtra("content") ?: return
                        if (uriPath.isNullOrEmpty()) {
                            return
                        }
                        LogUtil.show("=====相册 二维码扫描结果=========$uriPath", "zxing")
                        // Gallery results go through the same classification as camera results
                        // below: points codes, other http links, and other schemes.
                        if (uriPath.startsWith("http")) {
                            val uriHttp = Uri.parse(uriPath)
                            val dudu1 = uriHttp.getQueryParameter("dudu")
                            if (!dudu1.isNullOrEmpty()) {
                                if (dudu1.startsWith("dudu://")) {
                                    LogUtil.show("=====相册 二维码扫描结果===dudu======$dudu1===uriHttp:$uriHttp", "zxing")
                                    val dudu = Uri.parse(dudu1)
                                    val name = dudu.getQueryParameter("name")
                                    val objectId = uriHttp.getQueryParameter("objectId")
                                    val number = uriHttp.getQueryParameter("number")
                                    LogUtil.show("=====name==$name====objectId===$objectId===scheme=${dudu.scheme}===host=====${dudu.host}=port===${dudu.port}==path===${dudu.path}==query===${dudu.query}==number:$number", "zxing")
                                    // A missing or "0" objectId marks the code invalid before it
                                    // is compared with the user's id.
                                    if (objectId.isNullOrEmpty() || objectId == "0") {
                                        showToast("无效二维码")
                                        return
                                    }
                                    // Compares with the current user's id as a string: an id of 7
                                    // matches only the text "7". Both branches only toast and log.
                                    if (objectId == getUserId(mContext).toString()) {
                                        showToast("这是自己的积分二维码,待处理")
                                        LogUtil.show("====这是自己的二维码,待处理", "zxing")
                                    } else {
                                        showToast("这是其他人的积分二维码,待处理")
                                        LogUtil.show("====这是其他人的二维码,待处理", "zxing")
                                    }
                                    return
                                }
                            }
                            //用于跳转到一个浏览器页面的url
                            try {
                                val intent = Intent()
                                intent.action = Intent.ACTION_VIEW
                                intent.data = uriHttp
                                startActivity(intent)
                                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                return
                            } catch (e: Exception) {
                                LogUtil.show("无效或链接地址错误", "zxing")
                            }
                        } else {
                            try {
                                // A non-http text is parsed as a Uri and offered to any app for
                                // ACTION_VIEW; if none can take it, the exception is logged and
                                // the toast below follows.
                                val uri = Uri.parse(uriPath)
                                val intent = Intent()
                                intent.action = Intent.ACTION_VIEW
                                intent.data = uri
                                startActivity(intent)
                                overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                                return
                            } catch (e: Exception) {
                                LogUtil.show("无效或链接地址错误", "zxing")
                            }
                        }
                        // Reached only when an open attempt threw, because each successful branch
                        // returns first.
                        showToast("无效二维码")
                    }
                    return
                }
                LogUtil.show("=====扫描结果=========" + result.contents, "zxing")
                if (result.contents.startsWith("http")) {
                    val uriHttp = Uri.parse(result.contents)
                    val dudu1 = uriHttp.getQueryParameter("dudu")
                    if (!dudu1.isNullOrEmpty()) {
                        if (dudu1.startsWith("dudu://")) {
                            LogUtil.show("=====二维码扫描结果===dudu======$dudu1===uriHttp:$uriHttp", "zxing")
                            // Parsing dudu1 as its own Uri decodes name a second time, matching
                            // the double encoding in getData.
                            val dudu = Uri.parse(dudu1)
                            val name = dudu.getQueryParameter("name")
                            val objectId = uriHttp.getQueryParameter("objectId")
                            val number = uriHttp.getQueryParameter("number")
                            LogUtil.show("=====name==$name====objectId===$objectId===scheme=${dudu.scheme}===host=====${dudu.host}=port===${dudu.port}==path===${dudu.path}==query===${dudu.query}===number:$number", "zxing")

                            // A missing or "0" objectId means there is no valid owner to compare,
                            // so the code is rejected.
                            if (objectId.isNullOrEmpty() || objectId == "0") {
                                showToast("无效二维码")
                                return
                            }
                            // The owner check only distinguishes the user's own code from someone
                            // else's; both cases end with a toast and a return.
                            if (objectId == getUserId(mContext).toString()) {
                                showToast("这是自己的积分二维码,待处理")
                                LogUtil.show("====这是自己的二维码,待处理", "zxing")
                            } else {
                                showToast("这是其他人的积分二维码,待处理")
                                LogUtil.show("====这是其他人的二维码,待处理", "zxing")
                            }
                            return
                        }
                    }
                    //用于跳转到一个浏览器页面的url
                    try {
                        // Opens a plain http link in whatever app handles ACTION_VIEW. The
                        // slide-in animation runs only if startActivity did not throw.
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = uriHttp
                        startActivity(intent)
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                        return
                    } catch (e: Exception) {
                        LogUtil.show("无效或链接地址错误", "zxing")
                    }
                } else {
                    try {
                        // Any other text is tried as a Uri of its own scheme. A failure is logged
                        // and falls through to the invalid-code toast.
                        val uri = Uri.parse(result.contents)
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = uri
                        startActivity(intent)
                        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_no)
                        return
                    } catch (e: Exception) {
                        LogUtil.show("无效或链接地址错误", "zxing")
                    }
                }
                // Reached only after an open attempt failed; every branch that handled the code
                // returned before this.
                showToast("无效二维码")
            } catch (e: Exception) {
                // Any other exception during parsing or classification is only printed, and the
                // method still returns without calling super.
                e.printStackTrace()
            }

            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // The layout whose synthetic view references, such as jifen_num_text, clear_num_text and
    // baocun, the methods above use.
    override fun getLayoutId(): Int {
        return R.layout.qrcode_activity_qr_code
    }
}
