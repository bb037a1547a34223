/*
 * Shows a rule-description screen whose visible heading comes from the "title" extra. newInstance
 * puts the extra on the Intent, onCreate reads it, and initView writes it into title_tip_text
 * while the header bar title is left blank.
 */
package peldarex.hzy.app.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.View
import peldarex.hzy.app.R
import peldarex.hzy.app.base.AppBaseActivity
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.TextViewApp

/**
 * 计价规则 说明
 */
class JijiaguizeActivity : AppBaseActivity() {

    companion object {
        /**
         * When the caller passes no title, the driving pricing-rule heading is used.
         */
        fun newInstance(mContext: Context, title: String = "代驾计价规则说明") {
            mContext.startActivity(Intent(mContext, JijiaguizeActivity::class.java).putExtra("title", title))
        }
    }

    private var title = ""

    override fun getEmptyLayout(): View {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is assigned before super.onCreate, so title already holds the extra if the base
        // onCreate leads into initView.
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_jijiaguize
    }

    override fun initView() {
        // The header's own title is cleared, and the heading text shows in title_tip_text instead.
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("")
        findViewById<TextViewApp>(R.id.title_tip_text).text = title
        initData()
    }

    private fun initData() {

    }

}
