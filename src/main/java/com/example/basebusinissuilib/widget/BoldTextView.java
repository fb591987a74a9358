/*
 * Makes text look heavier by drawing each glyph both filled and stroked. The stroke width comes
 * from the textStrokeWidth attribute, or is 1 when none is given. All three constructors go
 * through init, and the one-argument constructor passes null attrs so the default applies.
 */
package com.example.basebusinissuilib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.example.basebusinissuilib.R;

// 设置文本加粗
public class BoldTextView extends AppCompatTextView {

    private static final float DEFAULT_STROKE_WIDTH = 1.f;

    public BoldTextView(Context context) {
        super(context);
        init(null);
    }

    public BoldTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public BoldTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        float strokeWidth = DEFAULT_STROKE_WIDTH;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BoldTextView);
            // Read from the BoldTextView styleable; an absent attribute falls back to the default,
            // and the TypedArray is recycled right after.
            strokeWidth = typedArray.getFloat(R.styleable.BoldTextView_textStrokeWidth, DEFAULT_STROKE_WIDTH);
            typedArray.recycle();
        }

        TextPaint paint = getPaint();
        if (paint != null) {
            // FILL_AND_STROKE draws an outline over each glyph's fill, so a larger stroke width
            // gives thicker letters.
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(strokeWidth);
        }
    }
}
