/*
 * Loads one agreement text from the server by type and shows it under the title passed in.
 * initView and retry both show the loading view and call requestData. Its observer hands the
 * result to BaseRequestUtil's common success or error handling and then fills the content text.
 */
package peldarex.hzy.app.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.basbean.XieyiBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

/**
 * 协议/规则: shows the agreement text of getXieyi(type) under the given title (2 代驾计价规则, 3 代保养计费规则).
 */
class XieyiActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: Context, type: Int, title: String) {
            mContext.startActivity(Intent(mContext, XieyiActivity::class.java).putExtra("type", type).putExtra("title", title))
        }
    }

    private var type = 0
    private var title = ""

    override fun getEmptyLayout(): View = findViewById<LinearLayout>(R.id.root_layout)

    override fun getLayoutId() = R.layout.common_activity_xieyi

    /**
     * The extras are read before super.onCreate, so type and title are already set for anything
     * the base class runs during it. A missing type is 0 and a missing title is "".
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        type = intent.getIntExtra("type", 0)
        title = intent.getStringExtra("title") ?: ""
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        showEmptyLoading()
        requestData()
    }

    /**
     * Retry repeats the first load, loading view included.
     */
    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.getXieyi(type), mContext, this, object : HttpObserver<XieyiBean>(mContext) {
            override fun next(t: BaseResponse<XieyiBean>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@XieyiActivity, null)
                // A null data object or null content shows empty text instead of failing.
                findViewById<TextViewApp>(R.id.content_text).text = t.data?.content ?: ""
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@XieyiActivity, errorInfo, null)
            }
        })
    }
}
