/*
 * Provides a base for title-less SDK dialogs that block the back key and outside touches. Every
 * constructor runs init first, which sets the window feature and flags before any content is
 * added. The View overload of setContentView then sizes the window through onLayoutCallBack when
 * half-screen mode is on. Subclasses also get helpers that build filled rounded drawables from a
 * color string, convert dp to px with a cached density, and show toasts.
 */
package com.talvirio.gamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.utils.ResourcesUtils;

public class BaseDialog extends Dialog {
	protected Context mContext;
	/**
	 * Read only by setContentView(View). It defaults to true, so only the boolean constructor can
	 * turn the sizing off.
	 */
	private boolean isHalfScreen = true;
	public BaseDialog(Context context) {
		super(context);
		init(context);
	}

	public BaseDialog(Context context, String layoutName) {
		super(context);
		init(context);
		// This calls Dialog's setContentView(int), not the View overload below, so no half-screen
		// sizing is applied to this layout.
		setContentView(ResourcesUtils.getLayoutId(mContext, layoutName));
	}

	public BaseDialog(Context context, boolean isHalfScreen) {
		super(context);
		init(context);
		// Assigned after init, which never reads it. Content must be set after construction for
		// the value to take effect.
		this.isHalfScreen = isHalfScreen;
	}

	private void init(Context context) {
		mContext = context;
		// requestWindowFeature has to run before any content is set, which is why init comes first
		// in every constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FLAG_ALT_FOCUSABLE_IM is in the mask but not in the flags, so setFlags turns FULLSCREEN
		// on and clears ALT_FOCUSABLE_IM.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dismiss();
			}
		});
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes the first back press (repeat count 0), so the key never reaches the
				// dialog's own back handling.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					return true;
				}
				return false;
			}
		});
	}
	@Override
	public void setContentView(View view) {
		if (isHalfScreen) {
			// The same width and height are used for the window and for the root view's layout
			// params, so both match.
			int[] screen = onLayoutCallBack();
			super.setContentView(view, new ViewGroup.LayoutParams(screen[0], screen[1]));
		} else {
			super.setContentView(view);
		}
	}
	
	public int[] onLayoutCallBack() {
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);

		// 40 dp in pixels, taken off the short side. For example, this is 120 px at density 3.0.
		int headHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, mContext.getResources().getDisplayMetrics());

		Point screenSize = getScreenSize(mContext);
		// Short and long sides are used rather than x and y, so the result is the same in portrait
		// and landscape. On a 1080 x 1920 screen at density 3.0, width is 1080 - 120 = 960 and
		// height is 1920 / 2 = 960.
		int width = Math.min(screenSize.x, screenSize.y);
		int height = Math.max(screenSize.x, screenSize.y);
		lp.width = width - headHeight;
		lp.height = height / 2;
		dialogWindow.setAttributes(lp);
		return new int[] { lp.width, lp.height };
	}
	/**
	 * 获取屏幕的长宽像素
	 */
	public Point getScreenSize(Context context) {
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		return new Point(width, height);
	}
	
	protected ShapeDrawable getFilletDrawable(String colorStr) {
		return circular(false, colorStr);
	}
	
	protected ShapeDrawable circular(boolean isCircle, String colorStr) {
		// The eight radii are x,y pairs for the four corners, in raw pixels rather than dp, so the
		// visible rounding changes with screen density.
		float[] on = new float[] { 10, 10, 10, 10, 10, 10, 10, 10 };
		if (isCircle) {
			on = new float[] { 100, 100, 100, 100, 100, 100, 100, 100 };
		}
		RectF rf = new RectF(0, 0, 0, 0);
		float[] in = new float[] { 20, 20, 20, 20, 20, 20, 20, 20 };
		RoundRectShape r = new RoundRectShape(on, rf, in);
		ShapeDrawable shapeDrawable = new ShapeDrawable(r);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
		// one without the leading #.
		shapeDrawable.getPaint().setColor(Color.parseColor(colorStr));
		shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
		return shapeDrawable;
	}
	
	/**
	 * Density is read on the first dip2px call and cached for both overloads, so the context
	 * passed to later calls is ignored.
	 */
	private float scale;
	private boolean isscale = false;
	
	protected int dip2px(Context context, float dpValue) {
		if (!isscale) {
			scale = context.getResources().getDisplayMetrics().density;
			isscale = true;
		}
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
		// 45 dp at density 1.5 gives 67.5 + 0.5 = 68.
		return (int) (dpValue * scale + 0.5f);
	}


	protected int dip2px(float dpValue) {
		if (!isscale) {
			scale = mContext.getResources().getDisplayMetrics().density;
			isscale = true;
		}
		return (int) (dpValue * scale + 0.5f);
	}
	protected void showToast(String msg) {
		// Uses the context held by the XhhdFuseSDK singleton, not mContext.
		Toast.makeText(XhhdFuseSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
	}
}
