// Stand-in for BubbleLayout (com.daasuu.bl, not served): a FrameLayout drawn as a speech bubble
// in its bubble colour (the theme's surface colour until one is set), with the library's default
// arrow (on the left, 8dp wide and high, 12dp from the top); the children are padded clear of it.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;

public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float arrowWidth;
    private final float arrowHeight;
    private final float arrowPosition;
    private int bubbleColor = Color.WHITE;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub reads none of the library's bl_ layout attributes (arrow size, position and
        // direction, corner radius, stroke, bubble colour), so shapes set in XML still get the
        // fixed shape built here, unlike the library.
        float density = getResources().getDisplayMetrics().density;
        arrowWidth = 8 * density;
        arrowHeight = 8 * density;
        arrowPosition = 12 * density;
        setWillNotDraw(false);
        bubbleColor = MaterialColors.getColor(this, R.attr.colorSurface, Color.WHITE);
        setPadding(getPaddingLeft() + (int) arrowWidth, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public BubbleLayout setBubbleColor(int bubbleColor) {
        this.bubbleColor = bubbleColor;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRect(arrowWidth, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.moveTo(arrowWidth, arrowPosition);
        path.lineTo(0, arrowPosition + arrowHeight / 2);
        path.lineTo(arrowWidth, arrowPosition + arrowHeight);
        path.close();
        paint.setColor(bubbleColor);
        canvas.drawPath(path, paint);
    }
}
