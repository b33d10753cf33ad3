// Stand-in for XPopup's CheckView (com.lxj:xpopup, not served): draws a check mark in its colour.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lxj.xpopup.XPopup;

public class CheckView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(XPopup.getPrimaryColor());
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setStrokeWidth(Math.min(w, h) / 8f);
        path.reset();
        path.moveTo(w * 0.2f, h * 0.5f);
        path.lineTo(w * 0.42f, h * 0.72f);
        path.lineTo(w * 0.8f, h * 0.3f);
        canvas.drawPath(path, paint);
    }
}
