/*
 * Draws five stars in a row and tracks a mark between 0 and 5. setMark clamps the value and
 * redraws, a touch or drag maps the finger to a whole star, and onDraw fills round(mark) stars.
 * The listener is called only from touch handling, never from setMark.
 */
package peldarex.hzy.app.star;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Five-star rating: draws the mark (0..5) as filled stars; a touch sets the mark to the star under the finger.
 */
public class Star extends View {

    public interface OnStarChangeListener {
        void onStarChange(Float mark);
    }

    private static final int COUNT = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float mark = 0f;
    private boolean allowTouch = true;
    private OnStarChangeListener listener;

    public Star(Context context) {
        this(context, null);
    }

    public Star(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAllowTouch(boolean allowTouch) {
        this.allowTouch = allowTouch;
    }

    public float getMark() {
        return mark;
    }

    public void setMark(float mark) {
        // Out-of-range values are pulled in: -1 becomes 0 and 7 becomes 5.
        this.mark = Math.max(0f, Math.min(COUNT, mark));
        invalidate();
    }

    public void setStarChangeLister(OnStarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each star wants 24 dp. At density 2 that is 48 px, so the preferred size is 240 by 48
        // px, subject to the parent's measure spec.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * COUNT, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false before layout, or when touch is off, lets the event go to other views.
        if (!allowTouch || getWidth() == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // Maps x to a whole star. On a 500 px view, x 130 gives ceil(1.3) = 2. An x of 0 or
            // less is raised to 1, so a touch always gives at least one star.
            float m = (float) Math.ceil(event.getX() * COUNT / getWidth());
            if (m < 1) m = 1;
            if (m != mark) {
                setMark(m);
                if (listener != null) listener.onStarChange(mark);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each star gets a fifth of the width as its cell. Its outer radius is half the cell or
        // half the height, whichever is smaller.
        float w = getWidth() / (float) COUNT, r = Math.min(w, getHeight()) / 2f;
        for (int i = 0; i < COUNT; i++) {
            // Fractional marks round to the nearest whole star, so 2.5 fills three stars and 2.4
            // fills two.
            paint.setColor(i < Math.round(mark) ? Color.rgb(255, 170, 0) : Color.rgb(210, 210, 210));
            path.reset();
            for (int k = 0; k < 10; k++) {
                // Ten points alternate between the outer radius and 0.45 of it, 36 degrees apart,
                // starting straight up at -90 degrees.
                double a = Math.PI / 5 * k - Math.PI / 2;
                float rr = k % 2 == 0 ? r : r * 0.45f;
                float x = w * i + w / 2 + (float) (rr * Math.cos(a)), y = getHeight() / 2f + (float) (rr * Math.sin(a));
                if (k == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
