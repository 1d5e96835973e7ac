/*
 * Draws a hairline in the fixed color #D81B60 along the bottom edge of an EditText, on top of its
 * normal rendering.
 */
package com.talvirio.gamesdk.plugin.xydefault;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class UnderLineEditText extends EditText {
	private Paint paint;

	public UnderLineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.parseColor("#D81B60"));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn after super.onDraw so the line sits over the content; for a 40 px tall view it
		// runs at y=38.
		canvas.drawLine(0, getHeight() - 2, getWidth() - 2, getHeight() - 2, paint);
	}
}
