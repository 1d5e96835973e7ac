/*
 * Builds a fixed-size user center dialog entirely in code and fills it from the user record held
 * by DataCenter. The constructor must build the views before initData runs, because initData sets
 * text, listeners and enabled state on the fields that createContentViews assigns. The account row
 * falls back to a value kept in shared preferences when the record has no account. The real-name
 * and phone rows open RealVerifyView or BindMobileView only while the record marks them as not
 * done. A success callback then updates both the row and the record object.
 */
package com.talvirio.gamesdk.plugin.xydefault;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.plugin.DalmetroUser;
import com.talvirio.gamesdk.utils.sp.XHHDSharedPreferencess;
import com.talvirio.gamesdk.view.BaseDialog;

public class UserCenterView extends BaseDialog {

	/**
	 * Views are created in createContentViews and kept as fields because initData later writes
	 * their text, listeners or enabled state.
	 */
	private Button but_close, but_switch;
	private TextView accounttext, mobiletext, realtext;
	private LinearLayout bind_mobile_layout, real_verify_layout;

	/**
	 * Record read from DataCenter in initData; the success callbacks below write verified and
	 * bindMobile back into this object.
	 */
	private UserDataBean bean;

	public UserCenterView(Context mContext) {
		super(mContext);
		// The dialog is 280 by 300 dp, converted to pixels through dip2px before being used as the
		// content size.
		int width = dip2px(mContext, 280);
		int height = dip2px(mContext, 300);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
		setContentView(createContentViews(mContext), params);
		// Must follow setContentView: initData dereferences the views built above, which are still
		// null before createContentViews runs.
		initData();
	}

	/**
	 * Builds a vertical root holding a 40 dp title bar (centered title, close button at the right)
	 * above a ScrollView with one vertical column of rows. As a side effect it assigns every view
	 * field that initData later uses.
	 */
	private View createContentViews(Context context) {
		LinearLayout layout_model = new LinearLayout(context);
		LayoutParams params_layout_model = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params_layout_model.gravity = Gravity.CENTER;
		layout_model.setLayoutParams(params_layout_model);
		layout_model.setOrientation(LinearLayout.VERTICAL);
		layout_model.setBackground(getFilletDrawable("#ffffff"));

		FrameLayout title_layout = new FrameLayout(context);
		title_layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 40)));
		title_layout.setBackground(getFilletDrawable("#fed72a"));

		// 标题
		TextView title = new TextView(context);
		FrameLayout.LayoutParams params_title = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_title.gravity = Gravity.CENTER;
		title.setText("用户中心");
		title.setGravity(Gravity.CENTER);
		title.setTextColor(Color.parseColor("#3c3c3c"));
		title.setTextSize(15);
		title.setLayoutParams(params_title);

		// 关闭
		but_close = new Button(context);
		// The close button is 50 dp wide and spans the full bar height at the right edge, so the
		// whole right end of the bar is its tap target.
		FrameLayout.LayoutParams params_but = new FrameLayout.LayoutParams(dip2px(context, 50), LayoutParams.MATCH_PARENT);
		params_but.gravity = Gravity.RIGHT;
		but_close.setLayoutParams(params_but);
		// The leading 00 is zero alpha, so the button has no visible background and only its red
		// text shows.
		but_close.setBackgroundColor(Color.parseColor("#00ffffff"));
		but_close.setText("关闭");
		but_close.setTextSize(12);
		but_close.setPadding(0, 0, 0, 0);
		but_close.setGravity(Gravity.CENTER);
		but_close.setTextColor(Color.parseColor("#fb1414"));

		title_layout.addView(title);
		title_layout.addView(but_close);

		layout_model.addView(title_layout);

		// 用户信息
		ScrollView center_layout = new ScrollView(context);
		LayoutParams params_center = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		center_layout.setLayoutParams(params_center);
		layout_model.addView(center_layout);

		// 账号
		LinearLayout userlayout = new LinearLayout(context);
		userlayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		userlayout.setOrientation(LinearLayout.VERTICAL);
		center_layout.addView(userlayout);

		// 用户名
		accounttext = new TextView(context);
		LayoutParams params_username = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 30));
		accounttext.setLayoutParams(params_username);
		// Placeholder only; initData replaces this text on each of its account branches.
		accounttext.setText("账号：alksjdfownflasdf");
		accounttext.setTextSize(13);
		accounttext.setGravity(Gravity.CENTER_VERTICAL);
		accounttext.setTextColor(Color.parseColor("#3c3c3c"));
		accounttext.setPadding(dip2px(context, 8), 0, 0, 0);
		userlayout.addView(accounttext);

		// 设置
		TextView switch_title = new TextView(context);
		switch_title.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 30)));
		switch_title.setPadding(dip2px(context, 15), 0, 0, 0);
		switch_title.setText("设置");
		switch_title.setTextSize(10);
		switch_title.setGravity(Gravity.CENTER_VERTICAL);
		switch_title.setTextColor(Color.parseColor("#898989"));
		switch_title.setBackgroundColor(Color.parseColor("#f3f3f3"));
		userlayout.addView(switch_title);

		// 绑定手机
		bind_mobile_layout = new LinearLayout(context);
		// Each setting row is 42 dp tall, with a title on the left and a grey status text 12 dp to
		// its right.
		LayoutParams params_bind_mobile_layout = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 42));
		bind_mobile_layout.setLayoutParams(params_bind_mobile_layout);
		bind_mobile_layout.setOrientation(LinearLayout.HORIZONTAL);

		TextView bindmobiletitle = new TextView(context);
		LinearLayout.LayoutParams params_bindmobiletitle = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params_bindmobiletitle.gravity = Gravity.CENTER_VERTICAL;
		params_bindmobiletitle.setMargins(dip2px(context, 12), 0, 0, 0);
		bindmobiletitle.setLayoutParams(params_bindmobiletitle);
		bindmobiletitle.setText("绑定手机");
		bindmobiletitle.setTextSize(14);
		bindmobiletitle.setTextColor(Color.parseColor("#494949"));

		// Left empty here; initData fills it with bean.mobile, or with the number returned by a
		// successful bind.
		mobiletext = new TextView(context);
		LinearLayout.LayoutParams params_mobiletext = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_mobiletext.gravity = Gravity.CENTER_VERTICAL;
		params_mobiletext.setMargins(dip2px(context, 12), 0, dip2px(context, 5), 0);
		mobiletext.setLayoutParams(params_mobiletext);
		mobiletext.setTextSize(9);
		mobiletext.setTextColor(Color.parseColor("#b7b7b7"));

		bind_mobile_layout.addView(bindmobiletitle);
		bind_mobile_layout.addView(mobiletext);

		userlayout.addView(bind_mobile_layout);

		// 修改密码
		LinearLayout erroreportlayout = new LinearLayout(context);
		erroreportlayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 42)));
		erroreportlayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView reset_password_title = new TextView(context);
		LinearLayout.LayoutParams params_reset_password_title = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params_reset_password_title.gravity = Gravity.CENTER_VERTICAL;
		params_reset_password_title.setMargins(dip2px(context, 12), 0, 0, 0);
		reset_password_title.setLayoutParams(params_reset_password_title);
		reset_password_title.setText("修改密码");
		reset_password_title.setTextSize(14);
		reset_password_title.setTextColor(Color.parseColor("#494949"));

		TextView reset_password_text = new TextView(context);
		LinearLayout.LayoutParams params_reset_password_text = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_reset_password_text.gravity = Gravity.CENTER_VERTICAL;
		params_reset_password_text.setMargins(dip2px(context, 12), 0, dip2px(context, 5), 0);
		reset_password_text.setLayoutParams(params_reset_password_text);
		reset_password_text.setText("此功能暂时不开放");
		reset_password_text.setTextSize(9);
		reset_password_text.setTextColor(Color.parseColor("#b7b7b7"));

		erroreportlayout.addView(reset_password_title);
		erroreportlayout.addView(reset_password_text);
		userlayout.addView(erroreportlayout);

		// 实名认证
		real_verify_layout = new LinearLayout(context);
		LayoutParams params_real_verify_layout = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 42));
		real_verify_layout.setLayoutParams(params_real_verify_layout);
		real_verify_layout.setOrientation(LinearLayout.HORIZONTAL);

		TextView real_verify_layout_title = new TextView(context);
		LinearLayout.LayoutParams params_real_verify_layout_title = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params_real_verify_layout_title.gravity = Gravity.CENTER_VERTICAL;
		params_real_verify_layout_title.setMargins(dip2px(context, 12), 0, 0, 0);
		real_verify_layout_title.setLayoutParams(params_real_verify_layout_title);
		real_verify_layout_title.setText("实名认证");
		real_verify_layout_title.setTextSize(14);
		real_verify_layout_title.setTextColor(Color.parseColor("#494949"));

		// Stays empty unless the record is already verified or a verification succeeds.
		realtext = new TextView(context);
		LinearLayout.LayoutParams params_realtext = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_realtext.gravity = Gravity.CENTER_VERTICAL;
		params_realtext.setMargins(dip2px(context, 12), 0, dip2px(context, 5), 0);
		realtext.setLayoutParams(params_realtext);
		realtext.setTextColor(Color.parseColor("#b7b7b7"));
		realtext.setTextSize(9);

		real_verify_layout.addView(real_verify_layout_title);
		real_verify_layout.addView(realtext);

		userlayout.addView(real_verify_layout);

		// 绑定邮箱
		LinearLayout bind_email_layout = new LinearLayout(context);
		bind_email_layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 42)));
		bind_email_layout.setOrientation(LinearLayout.HORIZONTAL);

		TextView bind_email_layout_title = new TextView(context);
		LinearLayout.LayoutParams params_bind_email_layout_title = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params_bind_email_layout_title.gravity = Gravity.CENTER_VERTICAL;
		params_bind_email_layout_title.setMargins(dip2px(context, 12), 0, 0, 0);
		bind_email_layout_title.setLayoutParams(params_bind_email_layout_title);
		bind_email_layout_title.setText("绑定邮箱");
		bind_email_layout_title.setTextSize(14);
		bind_email_layout_title.setTextColor(Color.parseColor("#494949"));

		TextView bind_email_layout_text = new TextView(context);
		LinearLayout.LayoutParams params_bind_email_layout_text = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params_bind_email_layout_text.gravity = Gravity.CENTER_VERTICAL;
		params_bind_email_layout_text.setMargins(dip2px(context, 12), 0, dip2px(context, 5), 0);
		bind_email_layout_text.setLayoutParams(params_bind_email_layout_text);
		bind_email_layout_text.setText("此功能暂时不开放");
		bind_email_layout_text.setTextSize(9);
		bind_email_layout_text.setTextColor(Color.parseColor("#b7b7b7"));

		bind_email_layout.addView(bind_email_layout_title);
		bind_email_layout.addView(bind_email_layout_text);
		userlayout.addView(bind_email_layout);

		// 分割线
		View deviding_line = new View(context);
		// A 15 dp grey block that separates the setting rows from the switch-account button.
		deviding_line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 15)));
		deviding_line.setBackgroundColor(Color.parseColor("#f3f3f3"));
		userlayout.addView(deviding_line);

		// 切换账号
		but_switch = new Button(context);
		LinearLayout.LayoutParams params_but_limit = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 30));
		but_switch.setLayoutParams(params_but_limit);
		but_switch.setPadding(0, 0, 0, 0);
		but_switch.setGravity(Gravity.CENTER);
		but_switch.setText("切换账号");
		but_switch.setTextSize(13);
		but_switch.setBackgroundColor(Color.parseColor("#ffffff"));
		but_switch.setTextColor(Color.parseColor("#494949"));
		userlayout.addView(but_switch);

		// 分割线
		View deviding_line_bound = new View(context);
		deviding_line_bound.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 15)));
		// Unlike the first spacer, this one uses getFilletDrawable instead of a plain color, and
		// it ends the column.
		deviding_line_bound.setBackground(getFilletDrawable("#f3f3f3"));
		userlayout.addView(deviding_line_bound);

		return layout_model;
	}

	/**
	 * Reads the record once, so the rows show its state at construction time, apart from changes
	 * made by this dialog's own callbacks.
	 */
	private void initData() {
		bean = DataCenter.getInstance().getUserDataBean();
		but_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		but_switch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// switchLogin is called before the dialog closes itself.
				DalmetroUser.getInstance().switchLogin();
				dismiss();
			}
		});

		// An account that is null or empty falls back to the stored login value.
		if (TextUtils.isEmpty(bean.account)) {
			// The empty string passed as the default sends a missing entry to the error text
			// below.
			String str = XHHDSharedPreferencess.getSharedPreferences(XhhdFuseSDK.getInstance().getContext(), "login_account_curve", "");
			if (TextUtils.isEmpty(str)) {
				// The text shown reads roughly "Account: server error, could not get the account".
				accounttext.setText("账号 ： 服务器出错！拿不到账号");
			} else {
				// Shows the second '&'-separated field, so the stored value needs at least one
				// '&'; for example "u1&player" splits into {"u1", "player"} and displays "player".
				String[] accounts = str.split("&");
				accounttext.setText("账号 ： " + accounts[1]);
			}

		} else {
			accounttext.setText("账号 ： " + bean.account);
		}

		// A disabled view does not fire its click listener on touch, so this row stays inert even
		// if the listener below is attached when bindMobile is "0".
		if (TextUtils.equals(bean.regSource, "2")) {
			bind_mobile_layout.setEnabled(false);
		}

		// Only the exact string "0" counts as unverified; null or any other value takes the else
		// branch and shows the row as verified.
		if (TextUtils.equals(bean.verified, "0")) {
			real_verify_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is built on the SDK's stored context rather than on this dialog's
					// context.
					new RealVerifyView(XhhdFuseSDK.getInstance().getContext(), new RealVerifyView.IRealVerifyListener() {

						@Override
						public void onSuccess() {
							// Disabling the row stops further taps from opening a second
							// verification dialog, and setting "1" records the new state in the
							// shared object.
							realtext.setText("已实名");
							real_verify_layout.setEnabled(false);
							bean.verified = "1";
						}
					}).show();
				}
			});
		} else {
			realtext.setText("已实名");
		}

		// As with verification, only "0" makes the row clickable; null or any other value shows
		// bean.mobile instead.
		if (TextUtils.equals(bean.bindMobile, "0")) {
			bind_mobile_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new BindMobileView(XhhdFuseSDK.getInstance().getContext(), new BindMobileView.IBindMobileListener() {
						@Override
						public void onSuccess(String mobile) {
							// On success the row is disabled, the returned number replaces the
							// empty status text, and the record is marked as bound.
							bind_mobile_layout.setEnabled(false);
							mobiletext.setText(mobile);
							bean.bindMobile = "1";
						}
					}).show();
				}
			});
		} else {
			// A null mobile is displayed as empty text by TextView.
			mobiletext.setText(bean.mobile);
		}
	}
}
