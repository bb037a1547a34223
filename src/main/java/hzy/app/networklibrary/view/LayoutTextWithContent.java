package hzy.app.networklibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a label (the layout's android:text) and a content text on the right.
 */
public class LayoutTextWithContent extends LinearLayout {

    private final TextView contentText;

    public LayoutTextWithContent(Context context) {
        this(context, null);
    }

    public LayoutTextWithContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        TextView labelText = new TextView(context);
        labelText.setText(a.getText(0));
        a.recycle();
        addView(labelText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentText = new TextView(context);
        contentText.setGravity(Gravity.RIGHT);
        addView(contentText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public String getContentStr() {
        return contentText.getText().toString();
    }

    public void setContentStr(String contentStr) {
        contentText.setText(contentStr);
    }
}
