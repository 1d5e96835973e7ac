/*
 * Shows a forced-update card with a title, a divider, a message and a single update button that
 * opens the given link. The constructor builds the view tree, wires the button to the url, then
 * swaps in the caller's message when it is non-empty. That order matters because the button and
 * message view exist only after createContentViews has run.
 */
package com.talvirio.gamesdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.gamesdk.XhhdFuseSDK;

public class UpdateDialog extends BaseDialog {

	private Button butconfirm;// 确认
	private TextView contentText;// 内容

	public UpdateDialog(Context context, String message, String url) {
		super(context, false);
		setContentView(createContentViews(context));
		initData(url);
		// A null or empty message keeps the default text set in createContentViews.
		if (!TextUtils.isEmpty(message)) {
			contentText.setText(message);
		}
	}

	/**
	 * Vertical stack: 45dp title, 1px divider, 85dp message area, then a 60dp row holding a
	 * centred 40dp-high update button. Heights go through dip2px while margins are raw pixels, so
	 * the margins do not scale with screen density.
	 */
	private View createContentViews(Context context) {
		LinearLayout buttonLayout;

		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(linearLayoutParams);
		layout.setBackground(getFilletDrawable("#ffffff"));

		// 标题
		TextView tx = new TextView(context);
		LinearLayout.LayoutParams layoutParamsMargins = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 45));
		tx.setText("强制更新");
		tx.setGravity(Gravity.CENTER);
		tx.setTextColor(Color.parseColor("#3c3c3c"));
		tx.setTextSize(18);
		tx.setLayoutParams(layoutParamsMargins);
		tx.setBackground(getFilletDrawable("#ffffff"));
		layout.addView(tx);

		View view = new View(context);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		view.setBackgroundColor(Color.parseColor("#666666"));
		view.setLayoutParams(layoutParams1);
		layout.addView(view);


		// 内容
		contentText = new TextView(context);
		LinearLayout.LayoutParams layoutParamsTextView = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 85));
		layoutParamsTextView.setMargins(20, 10, 20, 0);
		contentText.setText("游戏有新版本啦，请更新！！！");
		contentText.setTextSize(14);
		contentText.setTextColor(Color.parseColor("#3c3c3c"));
		contentText.setGravity(Gravity.CENTER_VERTICAL);

		contentText.setLayoutParams(layoutParamsTextView);
		layout.addView(contentText);
		// 按钮布局
		buttonLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParamsLinearLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dip2px(context, 60));
		layoutParamsLinearLayout.setMargins(20, 20, 20, 15);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setLayoutParams(layoutParamsLinearLayout);

		// 确认按钮
		butconfirm = new Button(context);
		LinearLayout.LayoutParams layoutParamsTextViewButton = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Only the height is fixed; the width stays WRAP_CONTENT, so the button is as wide as its
		// text with zero padding.
		layoutParamsTextViewButton.height = dip2px(context, 40);
		butconfirm.setText("更新");
		butconfirm.setTextSize(14);
		butconfirm.setPadding(0, 0, 0, 0);

		butconfirm.setLayoutParams(layoutParamsTextViewButton);
		butconfirm.setBackground(getFilletDrawable("#6BABF7"));
		buttonLayout.addView(butconfirm);
		layout.addView(buttonLayout);

		return layout;
	}

	/**
	 * 按钮监听
	 */
	private void initData(final String url) {

		// Each tap builds an ACTION_VIEW intent for the url and starts it from the SDK singleton's
		// context rather than the dialog's. Any exception, such as a null url or no app able to
		// open the link, is only printed. The handler never dismisses the dialog, so it stays
		// open.
		butconfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try { // 使用默认浏览器打开下载链接地址
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					XhhdFuseSDK.getInstance().getContext().startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
}
