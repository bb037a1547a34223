/*
 * Handles the delete button: if the fragment's mListId selection holds entries, it opens a
 * confirmation dialog whose confirm callback asks the fragment to delete; otherwise it shows a
 * toast asking the user to select at least one item.
 */
package peldarex.hzy.app.gold

import android.view.View

import peldarex.hzy.app.common.AppTipDialogFragment

import hzy.app.networklibrary.util.showToast

internal class DeleteSelectedClickListener(val fragment: GoodOrderListFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.mListId.isNotEmpty()) {
            val platformTipDialogFragmentEdit =
                AppTipDialogFragment.newInstance("确定删除已选择的数据吗？")
            // The listener receives this instance, so on confirm it can reach the fragment through
            // the public fragment property.
            platformTipDialogFragmentEdit.mOnDismissListener =
                DeleteConfirmListener(
                    this
                )
            platformTipDialogFragmentEdit.show(
                fragment.childFragmentManager,
                AppTipDialogFragment::class.java.name
            )

        } else {
            fragment.mContext.showToast("请至少选择一个")
        }
    }
}
