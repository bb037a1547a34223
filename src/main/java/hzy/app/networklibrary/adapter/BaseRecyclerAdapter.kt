/*
 * Binds rows through the subclass's initView and sets click, and optionally long-press, handlers
 * on every bind. Each handler reports the row's adapter position to the one listener. The list
 * reference is kept as passed, so callers change it in place and then notify.
 */
package hzy.app.networklibrary.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.util.MainViewHolder

/**
 * A list adapter over one item layout [res]: subclasses bind each row in initView; rows report
 * taps (and long presses once setIsLongClick(true)) to onItemClickListener.
 */
abstract class BaseRecyclerAdapter<T>(private val res: Int, private val mList: List<T>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClickListener: OnItemClickListener? = null
    private var isLongClick = false

    /**
     * The distinct JVM name keeps this method from clashing with the setter generated for the
     * onItemClickListener property.
     */
    @JvmName("setItemClickListener")
    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setIsLongClick(isLongClick: Boolean) {
        this.isLongClick = isLongClick
    }

    /**
     * Override to return a custom holder type; by default the inflated view is wrapped in a
     * MainViewHolder.
     */
    open fun getViewHolder(view: View): RecyclerView.ViewHolder = MainViewHolder(view)

    abstract fun initView(holder: RecyclerView.ViewHolder, position: Int)

    /**
     * attachToRoot is false so that RecyclerView attaches the row itself, while the layout params
     * come from parent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            getViewHolder(LayoutInflater.from(parent.context).inflate(res, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        initView(holder, position)
        // Listeners are set again on every bind, so a recycled view reports its current row.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClickListener(currentPosition(holder, position), holder)
        }
        if (isLongClick) {
            holder.itemView.setOnLongClickListener {
                onItemClickListener?.onItemLongClickListener(currentPosition(holder, position), holder)
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }

    private fun currentPosition(holder: RecyclerView.ViewHolder, position: Int): Int {
        // adapterPosition is -1 while an update is pending; in that case the position from bind
        // time is used. For example, a row bound at 3 then reports 3.
        val current = holder.adapterPosition
        return if (current >= 0) current else position
    }

    /**
     * A null list shows zero rows.
     */
    override fun getItemCount(): Int = mList?.size ?: 0

    interface OnItemClickListener {
        fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder)
        /**
         * Long presses do nothing unless a listener implements this method.
         */
        fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {}
    }
}
