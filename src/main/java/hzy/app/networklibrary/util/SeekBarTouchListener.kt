package hzy.app.networklibrary.util

import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar

/**
 * Touches on the seek bar's outer layout move the seek bar (the event is handed over in its own
 * coordinates) and are reported to the listener.
 */
class SeekBarLayoutTouchListener(private val listener: StringUtil.SeekBarEventListener?, private val seekBar: SeekBar) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Shifts x into the seek bar's coordinates. y is pinned to its middle, so touches above or
        // below still land on the track.
        val x = event.x - seekBar.left
        val moved = MotionEvent.obtain(event.downTime, event.eventTime, event.action, x, seekBar.height / 2f, event.metaState)
        seekBar.onTouchEvent(moved)
        // Only the copy is recycled; the original event belongs to the framework.
        moved.recycle()
        listener?.seekBarEvent(event)
        // true keeps the whole gesture here, so MOVE and UP keep arriving.
        return true
    }
}

/**
 * Reports touches on the seek bar itself and leaves their handling to it.
 */
class SeekBarTouchListener(private val listener: StringUtil.SeekBarEventListener?) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        listener?.seekBarEvent(event)
        // false lets the seek bar handle the touch as usual.
        return false
    }
}
