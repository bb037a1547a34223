package hzy.app.networklibrary.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import hzy.app.networklibrary.R;

/**
 * The title bar: back (finishes the activity), title with an optional second line, a right-hand
 * action text ("fabiao") and a bottom line.
 */
public class LayoutHeader extends LinearLayout {

    private final TextView titleText;
    private final TextView titleBot;
    private final TextView fabiaoText;
    private final View viewLine;

    public LayoutHeader(Context context) {
        this(context, null);
    }

    public LayoutHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_layout_header, this, true);
        titleText = findViewById(R.id.header_title_text);
        titleBot = findViewById(R.id.header_title_bot);
        fabiaoText = findViewById(R.id.header_fabiao_text);
        viewLine = findViewById(R.id.header_view_line);
        findViewById(R.id.header_back_text).setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public TextView getTitleBot() {
        return titleBot;
    }

    public TextView getFabiaoText() {
        return fabiaoText;
    }

    public View getViewLine() {
        return viewLine;
    }
}
