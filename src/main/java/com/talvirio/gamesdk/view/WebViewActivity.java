/*
 * Shows a web page, usually a payment page, under a white header bar that holds a title and a
 * return-to-game button, and connects that page to the SDK. onCreate builds the layout, then
 * configures the web view, then loads the URL taken from the "type" and "urlMSDK" intent extras.
 * The WebViewClient sends payment and phone schemes to external apps and reloads other links
 * itself with a Referer header. Page script reaches the inner bridge class as "Javascript": it can
 * record a URL to load after an external app opens (fulfillurl), and report a pay state. That
 * state goes to the SDK's listeners only while the current page (pageUrl, set at each page start)
 * has the launch URL's host.
 */
package com.talvirio.gamesdk.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.XHHDPayParams;
import com.talvirio.gamesdk.pay.PayOrderTast;
import com.talvirio.gamesdk.plugin.DataCenter;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.utils.phone.PhoneWindowManagerUtils;
import com.talvirio.gamesdk.utils.sp.XHHDSharedPreferencess;
import com.talvirio.gamesdk.verify.interfaces.IPayStateByGone;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WebViewActivity extends Activity implements View.OnClickListener {
	
	private ProgressWebView pWebView;
	private String title;
	private BaseFunction baseFunction;
	/**
	 * 直接跳转对应链接
	 */
	public static final int OPEN_TYPE_MSDK = 10001;
	/**
	 * With this type, loadForURL loads nothing and the web view stays blank.
	 */
	public static final int OPEN_TYPE_OTHERS = 10002;
	/**
	 * Written by the bridge's doAlipay on the web view's script thread and read in
	 * shouldOverrideUrlLoading after an external app is launched; while empty, no follow-up page
	 * is loaded.
	 */
	private String fulfillurl;
	/** The page the web view shows now; only the pay page's own host may report a pay state. */
	private volatile String pageUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which happens inside setContentViews; requesting a
		// window feature after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Created first because setContentViews adds this view to the layout and initWebView
		// configures it.
		pWebView = new ProgressWebView(this);		
		setContentViews();
		initWebView();
		loadForURL();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	private void setContentViews() {
		
		// The title extra also changes behaviour elsewhere: when it is empty, the back key does
		// not walk web history and onDestroy reports the page closing to the SDK.
		title = getIntent().getStringExtra("title");
		
		LinearLayout linearLayout = new LinearLayout(getApplicationContext());
		LinearLayout.LayoutParams plp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		linearLayout.setLayoutParams(plp);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout relativeLayout1 = new RelativeLayout(getApplicationContext());
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		RelativeLayout relativeLayout2 = new RelativeLayout(getApplicationContext());
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		Button button = new Button(getApplicationContext());
		button.setText("\t返回游戏\t");
		button.setTextSize(13);
		button.setTextColor(Color.parseColor("#a38500"));    //#a38500
		button.setOnClickListener(this);
		button.setBackgroundColor(Color.parseColor("#00999999"));   //#00999999
		// onClick finishes the activity for any view without checking this id.
		button.setId(38);
		lp2.setMargins(5, 5, 5, 5);
		lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		relativeLayout2.setLayoutParams(lp2);
		relativeLayout2.addView(button);
		
		TextView textView = new TextView(getApplicationContext());
		if (TextUtils.isEmpty(title)) {
			textView.setText("支付页面");
		} else {
			textView.setText(title);
		}
		textView.setTextSize(13);
		textView.setTextColor(Color.parseColor("#3c3c3c"));
		
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		lp5.setMargins(5, 5, 5, 5);
		lp5.addRule(RelativeLayout.CENTER_IN_PARENT);
		textView.setLayoutParams(lp5);
		
		relativeLayout1.setLayoutParams(lp1);
		relativeLayout1.setBackgroundColor(Color.parseColor("#ffffff"));
		relativeLayout1.addView(relativeLayout2);

		relativeLayout1.addView(textView);		

		linearLayout.addView(relativeLayout1);
		
		// In the vertical layout the header keeps its wrapped height and the web view is given the
		// space left below it.
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		pWebView.setLayoutParams(lp4);
		linearLayout.addView(pWebView);
		linearLayout.setBackgroundColor(Color.WHITE);
		setContentView(linearLayout);
		
	}

	private void editWebViewHeight() {
		int windowHeight = PhoneWindowManagerUtils.getInstance(XhhdFuseSDK.getInstance().getContext()).getWindowHeight();
		LinearLayout.LayoutParams plp = (LinearLayout.LayoutParams) pWebView.getLayoutParams();
		plp.height = windowHeight;
		this.pWebView.setLayoutParams(plp);
	}
		
	private void initWebView() {
		pWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		pWebView.getSettings().setTextZoom(100);//设置成100，避免系统字体影响
		pWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		pWebView.getSettings().setDisplayZoomControls(false);
		pWebView.getSettings().setBuiltInZoomControls(true);
		pWebView.getSettings().setJavaScriptEnabled(true);
		pWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		pWebView.getSettings().setUseWideViewPort(true);
		pWebView.getSettings().setLoadWithOverviewMode(true);
		// No cached copy is used, so every load, including the follow-up fulfillurl, is fetched
		// again.
		pWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		pWebView.setVerticalScrollBarEnabled(false);
		pWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);	
		pWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		pWebView.getSettings().setDomStorageEnabled(true);//设置适应Html5的一些方法

		// Downloads are handed to the system as a view intent; if no app can take the URL, the
		// exception is swallowed and the user sees nothing.
		pWebView.setDownloadListener(new DownloadListener(){

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
				
				}
			}

		});

		// Annotated methods of the bridge become callable from page script as window.Javascript;
		// their calls arrive on a web view thread rather than the UI thread.
		pWebView.addJavascriptInterface(new JavascriptInterface(XhhdFuseSDK.getInstance().getContext()), "Javascript");
		
		// 显示的时候缩放的比例
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int densityDPI = dm.densityDpi;
		// Maps screen density to a default zoom: 240 dpi gives FAR, 160 gives MEDIUM, and 120 and
		// every other value give CLOSE, so a 480 dpi screen gets CLOSE.
		if (densityDPI == 240) { // 密度为240(very high)
			pWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		} else if (densityDPI == 160) { // 密度为160(medium)
			pWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		} else if (densityDPI == 120) { // 密度为120(low)
			pWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		} else { // 其他
			pWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		
		XHHDLogger.getInstance().setTesting(4086, 2, "-------------new BaseFunction()--------------");
		baseFunction = new BaseFunction();
		
		pWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {				
				try {
					XHHDLogger.getInstance().e("--调起支付--url : " + url);
					// The prefix "weixin" has no colon, so any URL starting with those letters
					// matches. The intent goes to an external app, and the handler returns true so
					// the web view never tries these schemes itself. If no app is installed, the
					// launch throws and a toast asks the user to install the client.
					if (url.startsWith("tel:") || url.startsWith("alipays:") || url.startsWith("upwrp:") || url.startsWith("weixin")) {
						try {
							XHHDLogger.getInstance().e("--调起支付--01");
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(url));
							startActivity(intent);
							if (!TextUtils.isEmpty(fulfillurl)) {
								pWebView.loadUrl(fulfillurl.trim());
							}
						} catch (Exception e) {
							// 没有安装要打开相关的app抛出异常
							Toast.makeText(WebViewActivity.this, "请先安装客户端App后再支付！", Toast.LENGTH_LONG).show();
						}
						return true;
					} else {
						if (parseScheme(url)) {
							try {
								XHHDLogger.getInstance().e("--调起支付--02");
								Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
								intent.addCategory("android.intent.category.BROWSABLE");
								intent.setComponent(null);
								intent.setSelector(null);
								startActivity(intent);
								return true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				XHHDLogger.getInstance().e("-跑这里来-调起支付--");
				
				// Every other URL is loaded here with a Referer header from DataCenter, and the
				// method returns true so the web view does not run its own default load as well.
				Map<String, String> map = new HashMap<String, String>();
				
				map.put("Referer", DataCenter.getInstance().getDomainURL());
				view.loadUrl(url, map);
				
				return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached only when an exception escapes the block above; false lets the web view
				// load the URL normally.
				return false;
			}

			/**
			 * 解析Scheme
			 */
			public boolean parseScheme(String url) {
				// The second test matches the two words anywhere and in any order, for example
				// "platformapi?x=startapp"; the SDK check is true on every current device.
				if (url.contains("platformapi/startapp")) {
					return true;
				} else if (Build.VERSION.SDK_INT > 8 && url.contains("platformapi") && url.contains("startapp")) {
					return true;
				} else {
					return false;
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
						
				try {
					XHHDLogger.getInstance().setTesting(4086, 2, "-------------onPageFinished()--------------" + baseFunction);
					baseFunction.hideProgressDialog(WebViewActivity.this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Set before anything that can throw, so payState always compares against the page
				// now loading.
				pageUrl = url;
				try {
					super.onPageStarted(view, url, favicon);
					XHHDLogger.getInstance().setTesting(4086, 2, "-------------onPageStarted()--------------" + baseFunction);
					baseFunction.showProgressDialog(WebViewActivity.this, "努力加载中…");
					// A new Timer is made at each page start; after 6 seconds its task hides the
					// dialog on the timer's own thread even if onPageFinished never arrives.
					Timer timer2 = new Timer();
					timer2.schedule(new TimerTask() {
						
						@Override
						public void run() {
							XHHDLogger.getInstance().setTesting(4086, 2, "baseFunction进度框在定时器作用下进行隐藏");
							baseFunction.hideProgressDialog(WebViewActivity.this);	
						}
					}, 6 * 1000);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		pWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
	
	private void loadForURL() {
		// Type 10001 loads the trimmed urlMSDK extra; if that extra is absent, trim() throws a
		// NullPointerException.
		if (getIntentTYPEData() == OPEN_TYPE_MSDK) {
			pWebView.loadUrl(getIntentURLData().trim());
		} else if(getIntentTYPEData() == OPEN_TYPE_OTHERS) {
			
		} else {
			Toast.makeText(getApplicationContext(), "提示：支付出错,请及时联系相关客服人员", Toast.LENGTH_SHORT).show();
		}
	}
	
	private String getIntentURLData(){
		Intent intent = getIntent();
		return intent.getStringExtra("urlMSDK");
	}

	/**
	 * Returns 0 when the extra is absent, which matches neither type and leads to the error toast.
	 */
	private Integer getIntentTYPEData(){
		Intent intent = getIntent();
		return intent.getIntExtra("type", 0);
	}
	
	/**
	 * An inner class, so its methods read and write the activity's fulfillurl and pageUrl from the
	 * script thread.
	 */
	public class JavascriptInterface{
		private Activity context;
		public JavascriptInterface(Activity context){
			this.context=context;
		}

		// 记录唤起支付后要加载的地址
		@android.webkit.JavascriptInterface
		public void doAlipay(String out_trade_no){

			// Whatever it is named, the argument is stored unchanged and later passed to loadUrl
			// as a URL.
			if (context == null) {
				XHHDLogger.getInstance().e("doAlipaycontext=null:");
				return;
			}
			try {
				fulfillurl = out_trade_no;
				XHHDLogger.getInstance().e("doAlipay : " + fulfillurl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/** 支付状态回调 */
		@android.webkit.JavascriptInterface
		public void payState(String payState) {
			try {
				if (context == null) {
					XHHDLogger.getInstance().e("payState context=null:");
					return;
				}
				XHHDLogger.getInstance().e("payState : " + payState);
				// Only hosts are compared. A page on the launch URL's host passes whatever its
				// path; a page redirected to another host is ignored, and so is a call made before
				// any page has started.
				if (pageUrl == null || !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(getIntentURLData()).getHost())) {
					XHHDLogger.getInstance().e("payState from another page: " + pageUrl);
					return;
				}
				// With no listeners registered, the method returns before reading the stored
				// params.
				List<IPayStateByGone> payStateList = XhhdFuseSDK.getInstance().getPayState();
				if (payStateList == null || payStateList.size() == 0) {
					return;
				}
				// If reading the stored object fails, params stays null and listeners are still
				// called with null.
				XHHDPayParams params = null;
				try {
					params =(XHHDPayParams) XHHDSharedPreferencess.getSharedPreferencesByObject(XhhdFuseSDK.getInstance().getContext(), "jyxKa99");
					XHHDLogger.getInstance().i("----getPayState:" + params);
				} catch (Exception e) {
					XHHDLogger.getInstance().e("---read ob---The message exception: " + e.toString());
				}
				
				// Both "0" and "2" go to the failure callback, "1" to success, and any other
				// value, including null, notifies no one.
				if (TextUtils.equals("0", payState)) {// 「0」支付失败
					for (IPayStateByGone iPayStateByGone : payStateList) {
						iPayStateByGone.getPayResultByFailed(params);
					}
				} else if (TextUtils.equals("1", payState)) {// 「1」支付成功
					for (IPayStateByGone iPayStateByGone : payStateList) {
						iPayStateByGone.getPayResultBySuc(params);
					}
				} else if (TextUtils.equals("2", payState)) {
					for (IPayStateByGone iPayStateByGone : payStateList) {
						iPayStateByGone.getPayResultByFailed(params);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	@Override
	protected void onDestroy() {
		try {
			if (null != pWebView) {
				// The page is replaced with blank content and its history cleared before the view
				// is detached; WebView expects removal from its parent before destroy().
				pWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
				pWebView.clearHistory();
				((ViewGroup) pWebView.getParent()).removeView(pWebView);
				pWebView.destroy();
				pWebView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		XHHDLogger.getInstance().d("--WebViewActivity--onDestroy");
		// An empty title marks this as the pay page, so the SDK's pay-state callback is fetched
		// and a close result is sent through onResult.
		if (TextUtils.isEmpty(title)) {
			PayOrderTast.getInstance().getIPayStateCallback();
			XhhdFuseSDK.getInstance().onResult(31, "关闭支付页面");
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		XHHDLogger.getInstance().d("--WebViewActivity--onNewIntent");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		XHHDLogger.getInstance().d("--WebViewActivity--onPause");
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		XHHDLogger.getInstance().d("--WebViewActivity--onRestart");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		XHHDLogger.getInstance().d("--WebViewActivity--onResume");
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		XHHDLogger.getInstance().d("--WebViewActivity--onStart");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		XHHDLogger.getInstance().d("--WebViewActivity--onStop");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While web history exists, the back key is always consumed: with a title it goes back one
		// page, and without one nothing happens. Only when no history remains does back finish the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && pWebView.canGoBack()) {
			if (!TextUtils.isEmpty(title)) {
				pWebView.goBack();
			}
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		// The header button is the only view given this listener, so its click closes the page.
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only logs the new orientation; layout and page are left as they are.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			XHHDLogger.getInstance().i("landscape    横屏");
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			XHHDLogger.getInstance().i("portrait      竖屏");    
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		if (intent == null) {
			return;
		}
		String result = intent.getStringExtra("resultCode");
		if (!TextUtils.isEmpty(result)) {
			if (result.equalsIgnoreCase("success")) {
			}
		}
		
		super.onActivityResult(requestCode, resultCode, intent);
		
	}
	
}
