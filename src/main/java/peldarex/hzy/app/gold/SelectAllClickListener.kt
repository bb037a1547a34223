/*
 * Toggles select-all on the order list, using the quanxuan_text view's selected state as the
 * current mode. Selecting marks every order in fragment.mList, copies them all into mListId and
 * relabels the button; clearing unmarks them and empties mListId. Both paths end by refreshing the
 * adapter.
 */
package peldarex.hzy.app.gold

import android.view.View

import peldarex.hzy.app.R

import hzy.app.networklibrary.view.TextViewApp

//全选点击事件
internal class SelectAllClickListener(
    private val rootView: View,
    private val fragment: GoodOrderListFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Not selected means select-all is about to happen; selected means the next click clears.
        if (!rootView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected) {
            rootView.findViewById<TextViewApp>(R.id.quanxuan_text).text = "清空"
            rootView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = true
            rootView.findViewById<TextViewApp>(R.id.delete_text).isSelected = true
            // Clearing first keeps repeated select-all clicks from duplicating entries: with three
            // orders, mListId ends with exactly three.
            fragment.mListId.clear()
            for (o in fragment.mList) {
                o.isSelectBase = true
                fragment.mListId.add(o)
            }
        } else {
            rootView.findViewById<TextViewApp>(R.id.quanxuan_text).text = "全选"
            rootView.findViewById<TextViewApp>(R.id.quanxuan_text).isSelected = false
            rootView.findViewById<TextViewApp>(R.id.delete_text).isSelected = false//删除
            fragment.mListId.clear()
            for (o in fragment.mList) {
                o.isSelectBase = false
            }
        }
        // Redraws the rows so each one shows its new isSelectBase value.
        fragment.mAdapter.notifyDataSetChanged()
    }
}
