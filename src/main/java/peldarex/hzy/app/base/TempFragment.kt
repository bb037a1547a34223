/*
 * Shows argument-supplied text, with the entry type and text packed by the factory and unpacked in
 * onCreate. The root layout is built lazily, either at view creation if the fragment is already
 * visible or later from the visibility hint. initView shows a status-bar-offset spacer only for
 * the main entry type and wires a tap on the text to an optional logout confirmation.
 */
package peldarex.hzy.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import peldarex.hzy.app.R
import peldarex.hzy.app.common.AppTipDialogFragment
import peldarex.hzy.app.login.LoginLayoutActivity
import peldarex.hzy.app.login.LoginUtil
import peldarex.hzy.app.util.isNoLoginToLogin

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.Constant
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.TextViewApp

class TempFragment : hzy.app.networklibrary.base.BaseFragment() {

    private var entryType: Int = ENTRY_TYPE_NORMAL
    private var text: String = ""

    companion object {
        const val ENTRY_TYPE_NORMAL = 0
        const val ENTRY_TYPE_MAIN = 1

        /**
         * Defaults to ENTRY_TYPE_MAIN, unlike the field, so factory-built instances show the
         * status bar spacer unless told otherwise.
         */
        fun newInstance(text: String, entryType: Int = ENTRY_TYPE_MAIN): TempFragment {
            val fragment = TempFragment()

            val bundle = Bundle()

            bundle.putString("text", text)
            bundle.putInt("entryType", entryType)

            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getEmptyLayout(): View {
        return mView!!.findViewById<LinearLayout>(R.id.root_layout)!!
    }

    override fun getLayoutId(): Int {
        return R.layout.temp_fragment_temp
    }

    override fun initData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments bundle, both fields keep their defaults: entry type normal and empty
        // text.
        arguments.apply {
            if (this != null){
                // getInt yields 0 for a missing key, which equals ENTRY_TYPE_NORMAL.
                entryType = getInt("entryType")
                text = getString("text")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Builds the root now only if already visible; otherwise setUserVisibleHint does it once
        // the fragment becomes visible.
        if (isUserVisible()){
            initRootLayout()
        }

        return mView!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Ignores hints that arrive before the base reports the view initialized.
        if (!isInitView()) return

        // The isInitRoot check keeps later visibility toggles from building the root twice.
        if (isUserVisible() && !isInitRoot()){
            initRootLayout()
        }
    }

    override fun initView(mView: View) {

        if (entryType == ENTRY_TYPE_MAIN){
            val tempView: View = mView.findViewById(R.id.view_temp)
            tempView.visibility = View.VISIBLE

            // Top margin equals the status bar height, so with a 72px bar the spacer starts 72px
            // down.
            mView.findViewById<View>(R.id.view_temp)
                    .viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
        }else{
            val tempView: View = mView.findViewById(R.id.view_temp)
            tempView.visibility = View.GONE
        }

        val tempText: TextViewApp = mView.findViewById(R.id.temp_text)
        tempText.text = text

        mView.findViewById<TextViewApp>(R.id.temp_text)
                .setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {

                        // Ignores taps that AppUtil treats as too fast, avoiding stacked dialogs.
                        if (AppUtil.isFastClick()) return

                        // The confirmation is shown only when this extension returns true.
                        if (mContext.isNoLoginToLogin()) {

                            val dialog = AppTipDialogFragment.newInstance("确定退出当前账号吗？")

                            dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                                override fun onConfirmClick() {
                                    super.onConfirmClick()

                                    LoginUtil.clearLoginInfo(mContext)

                                    LoginLayoutActivity.newInstance(mContext, Constant.ENTRY_TYPE_LOGIN_BY_PWD, Constant.DEAL_TYPE_TO_FINISH, false, true)

                                    // Closing the host activity removes this screen from the back
                                    // stack once login is open.
                                    mContext.finish()
                                }
                            }

                            dialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                        }
                    }
                })
    }
}
