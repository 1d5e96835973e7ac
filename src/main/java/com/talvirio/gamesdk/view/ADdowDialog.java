/*
 * Shows an ad dialog with a title bar, a close button and an image downloaded from a URL; tapping
 * the image opens the jump URL in WebViewActivity. The constructor builds the whole view tree in
 * code before calling initData, because initData attaches listeners to those views and sets the
 * title. The bitmap is fetched on a plain thread and handed to the image view through the SDK's
 * main-thread runner.
 */
package com.talvirio.gamesdk.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.gamesdk.XhhdFuseSDK;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ADdowDialog extends BaseDialog {
	/**
	 * Written by the download thread and read in the main-thread runnable that the same thread
	 * posts.
	 */
	private Bitmap mBitmap;
	private TextView titleText ;
	private Button  butclose;
	private ImageView imageView;
	public ADdowDialog(final Context context,final String title,final String jumpurl,final String adurl) {
		super(context,false);
		setContentView(createContentViews(context));
		initData(title,jumpurl,adurl);

	}


	/**
	 * 构建界面
	 * 
	 * @return
	 */
	private View createContentViews(Context context) {
		LinearLayout llcentral = new LinearLayout(context);
		// Fixed at 380 dp wide; dip2px comes from BaseDialog.
		LinearLayout.LayoutParams llcentralLP = new LinearLayout.LayoutParams(dip2px(context, 380), ViewGroup.LayoutParams.MATCH_PARENT);
		llcentral.setBackgroundColor(Color.parseColor("#ffffff"));
		llcentral.setOrientation(LinearLayout.VERTICAL);
		llcentral.setLayoutParams(llcentralLP);

		FrameLayout fl1 = new FrameLayout(context);
		LinearLayout.LayoutParams fl1LP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(context,46));
		fl1.setBackgroundColor(Color.parseColor("#fed72a"));
		fl1.setLayoutParams(fl1LP);


		 titleText = new TextView(context);
		FrameLayout.LayoutParams titleTextLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		titleTextLP.gravity = Gravity.CENTER;
		titleText.setTextSize(15);
		titleText.setTextColor(Color.parseColor("#333333"));
		// Replaced by the title passed to the constructor at the end of initData.
		titleText.setText("广告");
		titleText.setLayoutParams(titleTextLP);

		butclose = new Button(context);
		FrameLayout.LayoutParams butcloseLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Sits at the right edge of the title bar and takes its full 46 dp height.
		butcloseLP.gravity = Gravity.RIGHT;

		butclose.setGravity(Gravity.CENTER);
		butclose.setBackgroundColor(Color.parseColor("#fed72a"));
		butclose.setText("关闭");
		butclose.setTextColor(Color.parseColor("#D81B60"));
		butclose.setTextSize(15);
		butclose.setLayoutParams(butcloseLP);

		fl1.addView(titleText);
		fl1.addView(butclose);


		imageView = new ImageView(context);

		LinearLayout.LayoutParams imageLP ;
		DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
		int mScreenWidth2 = dm2.widthPixels;
		int mScreenHeight = dm2.heightPixels;
		//设置广告的长宽
		if ( mScreenWidth2>mScreenHeight){
			imageLP = new LinearLayout.LayoutParams(mScreenWidth2/2, dip2px(context, 200));
		}else{
			imageLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dip2px(context, 200));
		}

		// FIT_XY stretches the bitmap to those bounds and ignores its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(imageLP);

		llcentral.addView(fl1);
		llcentral.addView(imageView);

		return llcentral;
	}

	/***
	 * 数据绑定
	 */
	private void initData(final String title,final String jumpurl,final String adurl){
		new Thread(new Runnable() {
			@Override
			public void run() {
				mBitmap=getImageBitmap(adurl);

				// If the download fails, the image view stays empty but the dialog remains visible
				// and the image is still clickable.
				if (mBitmap != null) {
					XhhdFuseSDK.getInstance().runOnMainThread(new Runnable() {
						@Override
						public void run() {
							imageView.setImageBitmap(mBitmap);
						}
					});
				}
			}

		}).start();

		// 按钮的响应点击事件
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog is dismissed first; the activity is started with
				// FLAG_ACTIVITY_NEW_TASK, which Android requires when mContext is not an Activity.
				dismiss();
				Intent intent = new Intent(mContext,     //就是from
						WebViewActivity.class); //就是目标组件
				
				//传递参数
				intent.putExtra("urlMSDK", jumpurl);
				intent.putExtra("title", title);
				// The type OPEN_TYPE_MSDK is passed to WebViewActivity with the URL and title.
				intent.putExtra("type", WebViewActivity.OPEN_TYPE_MSDK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				//启动
				mContext.startActivity(intent);
			}
		});
		butclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		titleText.setText(title);

	}

	/**
	 * Runs on the background thread; returns null when the URL is malformed, the connection fails
	 * or the stream cannot be decoded into an image.
	 */
	private  Bitmap getImageBitmap(String url) {

		URL imgUrl = null;
		Bitmap bitmap = null;
		try {
			imgUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection)imgUrl.openConnection();

			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
