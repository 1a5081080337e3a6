/*
 * Draws the image clipped to a rectangle with 8dp rounded corners that follows the view's current
 * size.
 */
package com.prideren.cn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角的ImageView
 */
public class OvalImageView extends ImageView {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public OvalImageView(Context context) {
        this(context, null);
    }

    public OvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so a size change is picked up. The clip applies to
        // what super.onDraw draws, not to the background drawn before it.
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
