/*
 * Lays a state panel over a page's empty layout and switches it between loading, no data, error
 * and hidden. The first show call wraps the layout in a FrameLayout, unless its parent is already
 * a frame holding only that layout, then adds on top a white panel with a progress bar, a message
 * and a retry line. Later calls reuse the panel while it stays attached to the same layout.
 * Showing a state makes the layout INVISIBLE; showContent hides the panel and shows the layout
 * again.
 */
package hzy.app.networklibrary.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import hzy.app.networklibrary.R;

/**
 * The loading / no-data / error overlay laid over a page's empty layout; a tap on the no-data or
 * error state calls retry.
 */
final class EmptyViewHelper {

    private final Runnable retry;
    private View content;
    private LinearLayout stateLayout;
    private ProgressBar progressBar;
    private TextView stateText;
    private TextView retryText;
    private boolean loading;

    EmptyViewHelper(Runnable retry) {
        this.retry = retry;
    }

    /**
     * Returns false, and the show call then does nothing, when the layout has no ViewGroup parent.
     */
    private boolean attach(View emptyLayout) {
        if (emptyLayout == null) return false;
        // The panel is reused only for the same layout while it is still in the view hierarchy; a
        // different layout or a detached panel gets a new panel built.
        if (content == emptyLayout && stateLayout != null && stateLayout.getParent() != null) return true;
        ViewParent p = emptyLayout.getParent();
        if (!(p instanceof ViewGroup)) return false;
        ViewGroup parent = (ViewGroup) p;
        FrameLayout frame;
        if (parent instanceof FrameLayout && parent.getChildCount() == 1) {
            frame = (FrameLayout) parent;
        } else {
            // the empty layout is moved into a frame of its own so the overlay can cover just it
            int index = parent.indexOfChild(emptyLayout);
            ViewGroup.LayoutParams lp = emptyLayout.getLayoutParams();
            // The frame takes the layout's place at the same index with the layout's old
            // LayoutParams, so the parent lays it out as before; for example, a layout that was
            // third in a LinearLayout leaves a frame third there.
            parent.removeViewAt(index);
            frame = new FrameLayout(emptyLayout.getContext());
            frame.addView(emptyLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (lp != null) parent.addView(frame, index, lp);
            else parent.addView(frame, index);
        }
        Context ctx = emptyLayout.getContext();
        stateLayout = new LinearLayout(ctx);
        stateLayout.setId(R.id.empty_state_layout);
        stateLayout.setOrientation(LinearLayout.VERTICAL);
        stateLayout.setGravity(Gravity.CENTER);
        stateLayout.setBackgroundColor(Color.WHITE);
        // A clickable panel takes the touches, so the layout hidden beneath it gets none.
        stateLayout.setClickable(true);
        progressBar = new ProgressBar(ctx);
        stateText = new TextView(ctx);
        stateText.setId(R.id.empty_state_text);
        stateText.setGravity(Gravity.CENTER);
        retryText = new TextView(ctx);
        retryText.setId(R.id.empty_state_retry);
        retryText.setGravity(Gravity.CENTER);
        retryText.setText(R.string.empty_retry_text);
        stateLayout.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        stateLayout.addView(stateText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        stateLayout.addView(retryText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        stateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps during loading are ignored, so retry runs only from the no-data or error
                // state.
                if (!loading) retry.run();
            }
        });
        frame.addView(stateLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content = emptyLayout;
        return true;
    }

    private void show(View emptyLayout, boolean isLoading, CharSequence text, boolean showRetry) {
        if (!attach(emptyLayout)) return;
        loading = isLoading;
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        stateText.setText(text);
        retryText.setVisibility(showRetry ? View.VISIBLE : View.GONE);
        stateLayout.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the layout's size, so the frame and the panel keep the area they were
        // measured with.
        content.setVisibility(View.INVISIBLE);
    }

    void showLoading(View emptyLayout) {
        show(emptyLayout, true, emptyLayout.getContext().getString(R.string.empty_loading_text), false);
    }

    void showNoData(View emptyLayout) {
        show(emptyLayout, false, emptyLayout.getContext().getString(R.string.empty_no_data_text), true);
    }

    void showFail(View emptyLayout, String msg) {
        // A null or empty message falls back to the generic failure text.
        String text = msg == null || msg.isEmpty() ? emptyLayout.getContext().getString(R.string.empty_fail_text) : msg;
        show(emptyLayout, false, text, true);
    }

    void showContent() {
        loading = false;
        // Before any panel exists there is nothing to hide, but the loading flag is still cleared.
        if (stateLayout == null) return;
        stateLayout.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
    }

    boolean isLoadingVisible() {
        return loading && stateLayout != null && stateLayout.getVisibility() == View.VISIBLE;
    }
}
