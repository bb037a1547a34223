package hzy.app.networklibrary.base;

import android.support.v4.app.DialogFragment;

/**
 * The dialog fragment the app's dialogs extend; they report the user's choice to mOnDismissListener.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Null when no one listens, so dialogs must check before calling it.
     */
    public OnDismissListener mOnDismissListener;

    public OnDismissListener getMOnDismissListener() {
        return mOnDismissListener;
    }

    public void setMOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /** each dialog calls the methods it offers; the rest do nothing */
    public interface OnDismissListener {
        /**
         * Default methods: a listener implements only what its dialog calls. A call to one it
         * didn't implement does nothing.
         */
        default void onConfirmClick() {
        }

        default void onConfirmClick(int type) {
        }

        default void onConfirmClick(String content) {
        }

        default void onDismissClick() {
        }
    }
}
