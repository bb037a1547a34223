/*
 * Runs when the tip dialog is confirmed and asks the owning fragment to request deletion.
 */
package peldarex.hzy.app.gold

import hzy.app.networklibrary.base.BaseDialogFragment

internal class DeleteConfirmListener(private val owner: DeleteSelectedClickListener) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        owner.fragment.requestDeleteData()
    }
}
