/*
 * TextView that fits its text to its width by shrinking the font. onSizeChanged and onTextChanged
 * both call fitText. fitText lowers the size in one-pixel steps until the measured text fits
 * inside the padding or the size reaches 8 sp.
 */
package s.hd_live_wallpaper.cell_phone_location_tracker.autofittext;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shrinks its text size until the text fits the view's width, down to 8 sp.
 */
public class AutofitTextView extends AppCompatTextView {

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(getWidth());
    }

    /** Lowers the size one pixel at a time while the text is wider than the room inside padding. */
    private void fitText(int width) {
        int room = width - getPaddingLeft() - getPaddingRight();
        // Width is 0 before the first layout, so fitting waits until onSizeChanged gives a real
        // width.
        if (room <= 0) {
            return;
        }
        // 8 sp in pixels: with scaledDensity 3 the floor is 24 px, so text that starts at 48 px
        // can drop by at most 24 steps.
        float minSize = 8 * getResources().getDisplayMetrics().scaledDensity;
        String text = getText().toString();
        float size = getTextSize();
        while (size > minSize && getPaint().measureText(text) > room) {
            size--;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
