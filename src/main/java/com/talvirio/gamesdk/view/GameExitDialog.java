/*
 * Builds and shows a centred exit-confirmation card for an Activity. The constructor sizes the
 * card from the screen and orientation, then creates and immediately shows an internal
 * AlertDialog. It then replaces that dialog window's content with the view tree from
 * createContentViews; the Dialog superclass's own window is given no content here. Callers attach
 * actions through the two listener setters and close the card through dismiss, and these all act
 * on the internal dialog. setText and setTextColor use views that createContentViews stores in
 * fields, so they depend on a window having been available during construction.
 */
package com.talvirio.gamesdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GameExitDialog extends Dialog {

	/**
	 * Assigned only inside createContentViews; the listener setters skip them while they are still
	 * null.
	 */
	private Button btn_sure, btn_cancel;

	private Activity context;
	/**
	 * The dialog that is actually displayed; it is created and shown in the constructor and is the
	 * target of dismiss and of the null checks in the listener setters.
	 */
	private AlertDialog mGameExitDialog;
	private View mView;
	private TextView mTitle, mMessage;

	/**
	 * Card size in pixels, computed once in the constructor and reused for the window size, the
	 * card view size and the button height.
	 */
	private int widthpx, heightpx;

	public GameExitDialog(Activity context) {

		super(context);

		this.context = context;

		// Landscape uses half the screen in each direction; otherwise the card is 80% wide and 40%
		// tall. Adding 0.5 before the int cast rounds to nearest, e.g. portrait 1080x1920 gives
		// 864.5 -> 864 wide and 768.5 -> 768 tall.
		if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			widthpx = (int) (getScreenWidth_px(this.context) * 0.5 + 0.5);
			heightpx = (int) (getScreenHeight_px(this.context) * 0.5 + 0.5);
		} else {
			widthpx = (int) (getScreenWidth_px(this.context) * 0.8 + 0.5);
			heightpx = (int) (getScreenHeight_px(this.context) * 0.4 + 0.5);

		}

		mGameExitDialog = new AlertDialog.Builder(this.context).create();
		// show() runs before getWindow() and setContentView, so the window exists and the size and
		// content are applied to the visible dialog.
		mGameExitDialog.show();

		final Window window = mGameExitDialog.getWindow();

		// With no window, no size is applied and createContentViews never runs, leaving mTitle,
		// mMessage and both buttons null.
		if (null != window) {
			android.view.WindowManager.LayoutParams params = window
					.getAttributes();

			params.width = widthpx;
			params.height = heightpx;
			// The attributes object is written back with setAttributes so the new width and height
			// take effect.
			window.setAttributes(params);

			window.setContentView(createContentViews(this.context));
		}
	}

	/**
	 * 创建Native框架
	 * 
	 * @param activity
	 * @return
	 */
	public View createContentViews(Activity activity) {

		// A transparent full-size root holds an off-white card of widthpx by heightpx centred in
		// it. The card holds the title at the top, a divider below it, the message in the centre
		// and a button row pinned to the bottom. Views are kept in fields as they are built so the
		// later setters can change them.
		RelativeLayout layout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(rootParams);
		// The root's fill colour is fully transparent, so only the rounded card is visible.
		layout.setBackground(getFilletDrawable("#00000000"));

		RelativeLayout layout_r2 = new RelativeLayout(activity);
		RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
				widthpx, heightpx);
		cardParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layout_r2.setLayoutParams(cardParams);
		layout_r2.setBackground(getFilletDrawable("#FFFAFA"));

		// 标题
		RelativeLayout.LayoutParams lpTitle = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpTitle.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		lpTitle.topMargin = 20;

		mTitle = new TextView(activity);
		// The id lets RelativeLayout rules refer to this view; the divider's BELOW rule uses it.
		mTitle.setId(0x1E9);
		mTitle.setText("退出游戏");
		mTitle.setTextSize(20);
		mTitle.setTextColor(Color.GRAY);
		mTitle.setLayoutParams(lpTitle);

		// 分割线
		RelativeLayout.LayoutParams lpLine = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 1);
		lpLine.topMargin = 20;
		// 489 is the decimal form of 0x1E9, the title's id, so the divider sits 20px under the
		// title.
		lpLine.addRule(RelativeLayout.BELOW, 489);

		mView = new View(activity);
		mView.setId(0xBD);
		mView.setBackgroundColor(Color.GRAY);
		mView.setLayoutParams(lpLine);

		// 内容
		RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The message is centred in the card on its own rule, independent of the title and divider
		// positions.
		lpContent.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		mMessage = new TextView(activity);
		mMessage.setId(0x24D);
		mMessage.setText("亲爱的主人，您确定要退出嘛~");
		mMessage.setTextSize(18);
		mMessage.setTextColor(Color.GRAY);
		mMessage.setGravity(Gravity.CENTER);
		mMessage.setLayoutParams(lpContent);

		// button 布局
		LinearLayout linear = new LinearLayout(activity);
		RelativeLayout.LayoutParams lp_linear = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp_linear.bottomMargin = 30;
		// The row is anchored to the card's bottom edge with 30px clearance, independent of the
		// other children.
		lp_linear.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		linear.setLayoutParams(lp_linear);

		LinearLayout.LayoutParams lb = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, heightpx / 5);
		// Both buttons receive this same params instance; with equal weight 1 they share the row,
		// each inset 30px on either side.
		lb.weight = 1;
		lb.setMargins(30, 0, 30, 0);

		btn_sure = new Button(activity);
		btn_sure.setId(920722);
		btn_sure.setText("确认");
		btn_sure.setTextSize(18);
		btn_sure.setTextColor(Color.WHITE);
		btn_sure.setPadding(0, 0, 0, 0);
		btn_sure.setGravity(Gravity.CENTER);
		btn_sure.setBackgroundColor(Color.parseColor("#6BABF7"));
		// Darkens the confirm colour while pressed and restores it on release. Returning false
		// leaves the event unconsumed, so the button's normal click handling still runs, as does
		// the listener from setPositiveOnClickListener.
		btn_sure.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View button, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					button.setBackgroundColor(Color.parseColor("#5E9AE2"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					button.setBackgroundColor(Color.parseColor("#6BABF7"));

				}
				return false;
			}
		});
		btn_sure.setLayoutParams(lb);

		btn_cancel = new Button(activity);
		btn_cancel.setId(920723);
		btn_cancel.setText("取消");
		btn_cancel.setTextSize(18);
		btn_cancel.setTextColor(Color.WHITE);
		btn_cancel.setBackgroundColor(Color.parseColor("#CCCCCC"));
		btn_cancel.setPadding(0, 0, 0, 0);
		btn_cancel.setGravity(Gravity.CENTER);
		// Same pressed-state shading as the confirm button, in grey, and likewise returns false so
		// clicks still reach the listener.
		btn_cancel.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundColor(Color.parseColor("#B5B5B5"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setBackgroundColor(Color.parseColor("#CCCCCC"));

				}

				return false;
			}
		});
		btn_cancel.setLayoutParams(lb);

		// Confirm is added first, so it sits on the left of the default horizontal row.
		linear.addView(btn_sure);
		linear.addView(btn_cancel);

		layout_r2.addView(mTitle);
		layout_r2.addView(mView);
		layout_r2.addView(mMessage);
		layout_r2.addView(linear);

		layout.addView(layout_r2);

		return layout;
	}

	/**
	 * 添加确定按钮监听
	 * 
	 * @param listener
	 */

	public void setPositiveOnClickListener(android.view.View.OnClickListener listener) {

		// If the constructor found no window, the button is null and the listener is silently
		// dropped.
		if (null != mGameExitDialog && null != btn_sure) {
			btn_sure.setOnClickListener(listener);
		}
	}

	/**
	 * 添加取消按钮监听
	 * 
	 * @param listener
	 */
	public void setNegativeOnClickListener(android.view.View.OnClickListener listener) {
		if (null != mGameExitDialog && null != btn_cancel) {
			btn_cancel.setOnClickListener(listener);
		}
	}

	// 取消对话框
	@Override
	public void dismiss() {
		// Closes only the internal AlertDialog; super.dismiss is not called, and the outer Dialog
		// is never shown by this class.
		if (null != mGameExitDialog) {
			mGameExitDialog.dismiss();
		}
	}

	/**
	 * 获取屏幕分辨率Width
	 * 
	 * @param context
	 * @return
	 */
	public int getScreenWidth_px(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		// A fresh DisplayMetrics is filled on each call, so nothing is cached between the width
		// and height lookups.
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 获取屏幕分辨率height
	 * 
	 * @param context
	 * @return
	 */
	public int getScreenHeight_px(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * 设置title和content的文本
	 * 
	 * @param title
	 * @param content
	 * @return
	 */
	public Dialog setText(String title, String content) {
		// Throws NullPointerException if the views were never built; returns this, typed as
		// Dialog, for chaining.
		mTitle.setText(title);
		mMessage.setText(content);

		return this;
	}

	/***
	 * 设置title和content的font的颜色
	 * 
	 * @param title
	 * @param content
	 * @return
	 */
	public Dialog setTextColor(int title, int content) {
		mTitle.setTextColor(title);
		mMessage.setTextColor(content);
		return this;
	}

	/**
	 * 圆角drawable
	 * 
	 * @param colorbg
	 * @return
	 */
	private ShapeDrawable getFilletDrawable(String colorbg) {

		return circular(false, colorbg);
	}

	/**
	 * 圆角Drawable
	 * 
	 * @param round
	 * @param col
	 * @return
	 */
	private ShapeDrawable circular(boolean round, String col) {

		// Eight values give an x and y radius for each of the four corners; round selects 100px,
		// otherwise 10px. getFilletDrawable always passes false, so every card here gets 10px
		// corners.
		float[] outerR = new float[] { 100, 100, 100, 100, 100, 100, 100, 100 };
		if (!round) {

			outerR = new float[] { 10, 10, 10, 10, 10, 10, 10, 10 };

		}

		RectF inset = new RectF(0, 0, 0, 0); // 内容与边框的padding

		// With no inset there is no inner cut-out, so the FILL style paints the whole outer
		// rounded rectangle.
		float[] inR = new float[] { 20, 20, 20, 20, 20, 20, 20, 20 };
		// 如果innerR==null，则按矩形处理，矩形包含内部填充区域和边框
		RoundRectShape mRoundRectShape = new RoundRectShape(outerR, null, inR);
		ShapeDrawable mDrawable = new ShapeDrawable(mRoundRectShape);

		// parseColor throws IllegalArgumentException for a malformed string; the eight-digit form
		// puts alpha first, so #00000000 yields a fully transparent fill.
		mDrawable.getPaint().setColor(Color.parseColor(col));
		mDrawable.getPaint().setStyle(Paint.Style.FILL);
		return mDrawable;
	}
}
