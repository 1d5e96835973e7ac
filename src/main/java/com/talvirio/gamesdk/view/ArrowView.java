/*
 * Draws a small icon on a plain View, chosen by the type given to the constructor: a white left or
 * right chevron, or a white circle with a red cross for the close button.
 */
package com.talvirio.gamesdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ArrowView extends View {
    private int type;
    public static final int TYPE_LEFT = 1;
    public static final int TYPE_RIGHT = 2;
    public static final int TYPE_CLOSE = 3;

    private Paint mPaint;
    private float scale;
    private boolean isscale = false;
    private Context context;

    public ArrowView(Context context, int type) {
        super(context);
        this.type = type;
        this.context = context;

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 画笔
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setAntiAlias(true); // 设置画笔抗锯齿
        // The colour is reset on every draw because the close branch leaves the paint red.
        mPaint.setColor(Color.WHITE); // 设置画笔颜色
        mPaint.setStrokeWidth(5); // 设置线宽
        mPaint.setStrokeCap(Paint.Cap.ROUND); // 设置圆角
        if (type == TYPE_LEFT) {
            // The chevrons use raw pixel coordinates, 40px wide and 80px tall, so they do not
            // scale with density, unlike the close icon.
            canvas.drawLine(10, 50, 50, 10, mPaint);
            canvas.drawLine(10, 50, 50, 90, mPaint);
        } else if (type == TYPE_RIGHT) {
            canvas.drawLine(10, 10, 50, 50, mPaint);
            canvas.drawLine(10, 90, 50, 50, mPaint);
        } else if (type == TYPE_CLOSE) {
            // The circle has a 15dp radius and is centred at 15dp, filling a 30dp view. The red
            // cross runs from 5dp to 25dp on both axes.
            canvas.drawCircle(dip2px(context, 15f), dip2px(context, 15f), dip2px(context, 15f), mPaint);
            mPaint.setColor(Color.RED);
            canvas.drawLine(dip2px(context, 5f), dip2px(context, 5f), dip2px(context, 25f), dip2px(context, 25f), mPaint);
            canvas.drawLine(dip2px(context, 5f), dip2px(context, 25f), dip2px(context, 25f), dip2px(context, 5f), mPaint);
        }
    }

    protected int dip2px(Context context, float dipValue) {
        // The density is read once and cached for every later call made while drawing.
        if (!isscale) {
            scale = context.getResources().getDisplayMetrics().density;
            isscale = true;
        }
        return (int) (dipValue * scale + 0.5f);
    }

}
