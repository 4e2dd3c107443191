/*
 * Draws a red, 4-pixel-wide horizontal line across the middle of the view while laserOn is true;
 * changeLaser flips the flag and invalidates, so the next onDraw shows or hides the line.
 */
package com.gardato.elephant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 二维码扫描预览上的激光线
 */
public class LaserView extends View {

    boolean laserOn = true;

    private Paint paint = new Paint();

    public LaserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4);
    }

    /**
     * Switches the laser line on or off.
     */
    public void changeLaser() {
        laserOn = !laserOn;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (laserOn) {
            // Integer division; for example, a height of 481 puts the line at 240.
            int y = getHeight() / 2;
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }

}
