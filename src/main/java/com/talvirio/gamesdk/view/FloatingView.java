/*
 * Shows a draggable floating button over the app in its own window, with a collapsible menu
 * holding a user-center entry and a close entry. The constructor builds the views and adds the
 * window at once. A drag moves the window, a release snaps it to the left or right edge, and a tap
 * toggles the menu. After show or a release, a Timer task posts hide messages to FloatHandler,
 * which on the view's thread collapses the menu and realigns it for its docked side. mWmParams,
 * mIsRight and mCanHide are shared across these paths, and destroy removes the window and stops
 * the timer and handler.
 */
package com.talvirio.gamesdk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.plugin.xydefault.UserCenterView;
import com.talvirio.gamesdk.utils.XHHDLogger;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class FloatingView extends FrameLayout implements View.OnTouchListener {
	private Context mContext;
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWmParams;
	private LinearLayout mLlFloatMenu;
	private FrameLayout mFlFloatLogo;

	private Timer mTimer;
	private TimerTask mTimerTask;

	/**
	 * Message code for both the timer's auto-hide and the close entry. Only FloatHandler reads it.
	 */
	private final int HANDLER_TYPE_HIDE_LOGO = 100;
	private boolean mIsRight;
	/**
	 * Set by timerForHide and cleared by the first hide message handled, so repeated timer
	 * messages do nothing until the timer is restarted.
	 */
	private boolean mCanHide;

	private float mTouchStartX;
	private float mTouchStartY;

	private TextView centerText;
	private TextView closefloat;
	private boolean mDraging;

	/**
	 * The no-arg Handler constructor binds to the looper of the thread running this initializer,
	 * so the view must be created on a looper thread. The timer thread only posts through it.
	 */
	private Handler mTimerHandler = new FloatHandler(this);

	private int mScreenWidth;
	private int mScreenHeight;

	public FloatingView(Context context) {
		super(context);
		mContext = context;
		init(context);
		initData();
	}
	private void init(Context context) {
		try {
			mContext = context;
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Point screen = getScreenSize(getContext());

			DisplayMetrics dm = new DisplayMetrics();
			mWindowManager.getDefaultDisplay().getMetrics(dm);
			// Kept for the snap-to-edge decision and refreshed in onConfigurationChanged.
			mScreenWidth = screen.x;
			mScreenHeight = screen.y;
			mWmParams = new WindowManager.LayoutParams();
			mWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			mWmParams.format = PixelFormat.RGBA_8888;
			// NOT_FOCUSABLE keeps key input with the window below. NOT_TOUCH_MODAL lets touches
			// outside this window's bounds pass through to it.
			mWmParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			mWmParams.gravity = Gravity.LEFT | Gravity.TOP;
			mWmParams.x = 0;
			// Starts at the left edge, a quarter of the way down the screen. For example, y is 480
			// on a screen 1920 px tall.
			mWmParams.y = mScreenHeight / 4;
			mWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
			mWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			addView(createView(context));
			// The window is added during construction, so the button appears as soon as the object
			// is built.
			mWindowManager.addView(this, mWmParams);
			mTimer = new Timer();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View createView(Context context) {

		FrameLayout layout = new FrameLayout(context);
		layout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(context, 40)));

		mLlFloatMenu = new LinearLayout(context);
		FrameLayout.LayoutParams mlLp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dip2px(context, 40));
		mLlFloatMenu.setLayoutParams(mlLp);
		mLlFloatMenu.setOrientation(LinearLayout.HORIZONTAL);
		// Menu and logo are both 40 dp high. The menu is added after the logo, and its text has a
		// 45 dp left margin, which leaves room beside the logo at the left.
		mLlFloatMenu.setBackground(getFilletDrawable("#ffffff"));

		mFlFloatLogo = new FrameLayout(context);
		FrameLayout.LayoutParams flLp = new FrameLayout.LayoutParams(dip2px(context, 40), dip2px(context, 40));
		mFlFloatLogo.setLayoutParams(flLp);
		mFlFloatLogo.setBackground(circular(true, "#fed72a"));

		layout.addView(mFlFloatLogo);

		centerText = new TextView(context);
		LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(dip2px(context, 30), dip2px(context, 30));
		tvLp.gravity = Gravity.CENTER;
		tvLp.setMargins(dip2px(context, 45), 0, 0, 0);
		centerText.setLayoutParams(tvLp);
		centerText.setGravity(Gravity.CENTER);
		centerText.setText("用户中心");
		centerText.setTextColor(Color.parseColor("#3c3c3c"));
		centerText.setTextSize(12);

		closefloat = new TextView(context);
		LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(dip2px(context, 30), dip2px(context, 30));
		closeLp.gravity = Gravity.CENTER;
		closeLp.setMargins(dip2px(context, 10), 0, 0, 0);
		closefloat.setLayoutParams(closeLp);
		closefloat.setGravity(Gravity.CENTER);
		closefloat.setTextSize(12);
		closefloat.setText("关闭");
		closefloat.setTextColor(Color.parseColor("#ffffff"));
		closefloat.setBackground(circular(true, "#fb1414"));

		mLlFloatMenu.addView(centerText);
		mLlFloatMenu.addView(closefloat);

		layout.addView(mLlFloatMenu);

		// onTouch returns false, so this click listener still fires after a tap. mDraging stops
		// the toggle when the touch was a drag.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mDraging) {
					if (mLlFloatMenu.getVisibility() == View.VISIBLE) {
						mLlFloatMenu.setVisibility(View.GONE);
					} else {
						mLlFloatMenu.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		layout.setOnTouchListener(this);
		// Measures with no size limits so the frame knows its wrap-content size before the window
		// lays it out.
		layout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

		return layout;
	}

	private void initData() {
		centerText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Built with the SDK singleton's context rather than mContext.
				UserCenterView userCenterView = new UserCenterView(XhhdFuseSDK.getInstance().getContext());
				userCenterView.show();
			}
		});
		closefloat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close entry uses the same hide message as the timer. It therefore only
				// collapses the menu while mCanHide is true.
				Message msg = mTimerHandler.obtainMessage();
				msg.what = HANDLER_TYPE_HIDE_LOGO;
				mTimerHandler.sendMessage(msg);
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch event cancels the pending auto-hide. The countdown is restarted on release.
		removeTimerTask();
		int rawX = (int) event.getRawX();
		int rawY = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// getX and getY are relative to the touched view, so this offset keeps the same point
			// under the finger while dragging.
			mTouchStartX = event.getX();
			mTouchStartY = event.getY();
			mWmParams.alpha = 1.0f;
			mWindowManager.updateViewLayout(this, mWmParams);
			mDraging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float x = event.getX();
			float y = event.getY();
			// Both axes must move more than 3 px. A purely horizontal or vertical move leaves
			// mDraging false.
			if (Math.abs(mTouchStartX - x) > 3 && Math.abs(mTouchStartY - y) > 3) {
				mDraging = true;
				// The window position is the finger's screen position minus the start offset. For
				// example, raw (500, 800) with offset (20, 15) gives x 480 and y 785.
				mWmParams.x = (int) (rawX - mTouchStartX);
				mWmParams.y = (int) (rawY - mTouchStartY);
				mWindowManager.updateViewLayout(FloatingView.this, mWmParams);
				mLlFloatMenu.setVisibility(View.GONE);
				break;
			} else
				break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps to the nearer side. On a 1080 px wide screen, x 600 is at least 540, so x
			// becomes 1080 and mIsRight is set. An x of 300 becomes 0 instead.
			if (mWmParams.x >= mScreenWidth / 2) {
				mWmParams.x = mScreenWidth;
				mIsRight = true;
			} else if (mWmParams.x < mScreenWidth / 2) {
				mIsRight = false;
				mWmParams.x = 0;
			}
			// Restarts the auto-hide countdown after every release, whether it was a drag or a
			// tap.
			timerForHide();
			mWindowManager.updateViewLayout(this, mWmParams);
			// There is no break here, so control falls into default, which only breaks.
			mTouchStartY = mTouchStartX = 0;
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			DisplayMetrics dm = new DisplayMetrics();
			mWindowManager.getDefaultDisplay().getMetrics(dm);
			// Screen size is re-read for the new orientation. A right-docked view is pinned to the
			// new width, a left-docked one keeps its x, and y is kept in both cases.
			mScreenWidth = dm.widthPixels;
			mScreenHeight = dm.heightPixels;
			int oldX = mWmParams.x;
			int oldY = mWmParams.y;
			switch (newConfig.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				if (mIsRight) {
					mWmParams.x = mScreenWidth;
					mWmParams.y = oldY;
				} else {
					mWmParams.x = oldX;
					mWmParams.y = oldY;
				}
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				if (mIsRight) {
					mWmParams.x = mScreenWidth;
					mWmParams.y = oldY;
				} else {
					mWmParams.x = oldX;
					mWmParams.y = oldY;
				}
				break;
			default:
				break;
			}
			mWindowManager.updateViewLayout(FloatingView.this, mWmParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshFloatMenu(boolean right) {
		try {
			if (right) {
				XHHDLogger.getInstance().d("right : " + right + "  float在右边 " );
				// Moves the logo to the right of the frame. The 45 dp right margin on the close
				// entry leaves room for it.
				FrameLayout.LayoutParams flLp = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
				flLp.gravity = Gravity.RIGHT;
				mFlFloatLogo.setLayoutParams(flLp);
				
				LinearLayout.LayoutParams tvLp = (LinearLayout.LayoutParams) centerText.getLayoutParams();
				tvLp.setMargins(0, 0, 0, 0);
				centerText.setLayoutParams(tvLp);
				
				LinearLayout.LayoutParams closeLp = (LinearLayout.LayoutParams) closefloat.getLayoutParams();
				closeLp.setMargins(dip2px(mContext, 10), 0, dip2px(mContext, 45), 0);
				closefloat.setLayoutParams(closeLp);

			} else {
				XHHDLogger.getInstance().d("right : " + right + "  float在左边 " );
				FrameLayout.LayoutParams flLp = (FrameLayout.LayoutParams) mFlFloatLogo.getLayoutParams();
				flLp.gravity = Gravity.LEFT;
				mFlFloatLogo.setLayoutParams(flLp);
				
				// Only leftMargin and rightMargin are assigned here, so the close entry keeps its
				// 10 dp left margin. These applyDimension results are truncated, not rounded as in
				// dip2px.
				int closeRightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, mContext.getResources().getDisplayMetrics());
				int textLeftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, mContext.getResources().getDisplayMetrics());
				LinearLayout.LayoutParams tvLp = (LinearLayout.LayoutParams) centerText.getLayoutParams();
				tvLp.leftMargin = textLeftMargin;
				centerText.setLayoutParams(tvLp);
				
				LinearLayout.LayoutParams closeLp = (LinearLayout.LayoutParams) closefloat.getLayoutParams();
				closeLp.rightMargin = closeRightMargin;
				closefloat.setLayoutParams(closeLp);
			}
		} catch (Exception e) {
		}
	}
	public void show() {
		try {
			setVisibility(View.VISIBLE);
			mWmParams.alpha = 1.0f;
			mWindowManager.updateViewLayout(this, mWmParams);
			// Starts the auto-hide countdown, which first fires after 6 s.
			timerForHide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void hide() {
		try {
			setVisibility(View.GONE);
			// The hide message is handled later on the handler's thread. removeTimerTask then
			// stops any further timer messages.
			Message msg = mTimerHandler.obtainMessage();
			msg.what = HANDLER_TYPE_HIDE_LOGO;
			mTimerHandler.sendMessage(msg);
			removeTimerTask();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void timerForHide() {
		mCanHide = true;
		// A cancelled TimerTask cannot be scheduled again, which is why a new task is built each
		// time.
		if (mTimerTask != null) {
			try {
				mTimerTask.cancel();
				mTimerTask = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = mTimerHandler.obtainMessage();
				msg.what = HANDLER_TYPE_HIDE_LOGO;
				mTimerHandler.sendMessage(msg);
			}
		};
		if (mCanHide) {
			// The first hide message comes after 6000 ms, then one every 3000 ms. Only the first
			// one acts, because the handler clears mCanHide.
			mTimer.schedule(mTimerTask, 6000, 3000);
		}
	}
	private void removeTimerTask() {
		if (mTimerTask != null) {
			// Cancelling stops future runs, but a message already queued on the handler is still
			// delivered.
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}
	private void removeFloatView() {
		try {
			if (mWindowManager != null) {
				mWindowManager.removeViewImmediate(this);
				// Nulled so that a second call does nothing.
				mWindowManager = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void destroy() {
		try {
			// hide runs while the handler still exists. Any hide message still queued is then
			// dropped by removeCallbacksAndMessages below.
			hide();
			removeFloatView();
			removeTimerTask();
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			if (mTimerHandler != null) {
				mTimerHandler.removeCallbacksAndMessages(null);
				// After destroy the window manager, timer and handler are all null, so show and
				// hide end in their catch blocks. A new FloatingView is needed to show the button
				// again.
				mTimerHandler = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Receives hide messages on the view's thread. It reaches the view through a weak reference
	 * and returns if that reference has been cleared.
	 */
	private class FloatHandler extends Handler {
		private final WeakReference<FloatingView> mFloat;
		public FloatHandler(FloatingView floatingView) {
			mFloat = new WeakReference<FloatingView>(floatingView);
		}
		@Override
		public void handleMessage(Message msg) {
			FloatingView floatView = mFloat.get();

			if (floatView == null) {
				return;
			}
			switch (msg.what) {
			case HANDLER_TYPE_HIDE_LOGO:
				// Acts once per timerForHide call, because clearing mCanHide turns later periodic
				// messages into no-ops.
				if (floatView.mCanHide) {
					floatView.mCanHide = false;
					boolean isRight = floatView.mIsRight;
					floatView.mWindowManager.updateViewLayout(floatView, floatView.mWmParams);
					// Realigns logo and menu margins for the side the view was snapped to, then
					// collapses the menu.
					floatView.refreshFloatMenu(floatView.mIsRight);
					floatView.mLlFloatMenu.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	protected ShapeDrawable getFilletDrawable(String colorStr) {
		return circular(false, colorStr);
	}
	protected ShapeDrawable circular(boolean isCircle, String colorStr) {
		// Same shapes as in BaseDialog: radii are raw pixels, 100 for circles and 10 otherwise.
		float[] on = new float[] { 10, 10, 10, 10, 10, 10, 10, 10 };
		if (isCircle) {
			on = new float[] { 100, 100, 100, 100, 100, 100, 100, 100 };
		}
		RectF rf = new RectF(0, 0, 0, 0);
		float[] in = new float[] { 20, 20, 20, 20, 20, 20, 20, 20 };
		RoundRectShape r = new RoundRectShape(on, rf, in);
		ShapeDrawable shapeDrawable = new ShapeDrawable(r);
		shapeDrawable.getPaint().setColor(Color.parseColor(colorStr));
		shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
		return shapeDrawable;
	}
	private Point getScreenSize(Context context) {
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		return new Point(width, height);
	}
	
	private float scale;
	private boolean isscale = false;
	
	protected int dip2px(Context context, float dpValue) {
		// Density is cached on the first call and reused for every later call, whatever context is
		// passed.
		if (!isscale) {
			scale = context.getResources().getDisplayMetrics().density;
			isscale = true;
		}
		return (int) (dpValue * scale + 0.5f);
	}
}
