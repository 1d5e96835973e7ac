/*
 * Displays a full-screen, transparent pop-up that pages through one WebView per PopUpBean URL in a
 * ViewPager, with left and right arrow buttons and a close button drawn by ArrowView. The position
 * field is shared by the page-change listener and the arrow clicks, so the arrows always step from
 * whichever page is showing. dealwithWeb keeps only the visible WebView resumed. The close button
 * shows only while the current bean's type is "3", and the page itself can also close the dialog
 * through the androidAds JavaScript bridge. dismiss tears every WebView down before the dialog
 * closes.
 */
package com.talvirio.gamesdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.talvirio.gamesdk.XhhdFuseSDK;
import com.talvirio.gamesdk.bean.PopUpBean;
import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.view.adapter.AdsViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdsDialog extends BaseDialog {
    private ViewPager mViewPager;
    private ArrowView but_left;
    private ArrowView but_right;
    private ArrowView but_close;
    /**
     * Index of the page on screen. It is updated both by arrow clicks and by onPageSelected, so
     * swipes and clicks stay in step.
     */
    private int position = 0;
    private List<PopUpBean> list;
    /**
     * Holds exactly one WebView per entry of list, in the same order, so list.get(i) describes
     * listview.get(i). dismiss empties it.
     */
    private List<View> listview;

    /**
     * list must hold at least one entry, because createContentViews and initData both read index
     * 0.
     */
    public AdsDialog(Context context, List<PopUpBean> list) {
        super(context, false);
        this.list = list;
        View contentViews = this.createContentViews(context);
        setContentView(contentViews);
        XHHDLogger.getInstance().e("---AdsDialog---init--------");
        initData();
        setCancelable(true);// 设置可取消
        // Returning false leaves the back key to the dialog's default handling, which cancels the
        // dialog since setCancelable(true) was set.
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                }
                return false; // 默认返回 false
            }
        });
    }

    public View createContentViews(Context context) {
        FrameLayout root = new FrameLayout(context);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(rootParams);
        root.setBackgroundColor(Color.parseColor("#00ffffff"));

        // 左
        but_left = new ArrowView(context, ArrowView.TYPE_LEFT);
        // The arrow buttons are 45dp squares, centred vertically at the left and right edges of
        // the root and outside the central content frame.
        FrameLayout.LayoutParams leftParams = new FrameLayout.LayoutParams(dip2px(45),
                dip2px(45));
        leftParams.leftMargin = dip2px(10);
        leftParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        but_left.setLayoutParams(leftParams);

        // 右
        but_right = new ArrowView(context, ArrowView.TYPE_RIGHT);
        FrameLayout.LayoutParams rightParams = new FrameLayout.LayoutParams(dip2px(45),
                dip2px(45));
        rightParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        but_right.setLayoutParams(rightParams);

        root.addView(but_left);
        root.addView(but_right);

        // 添加
        listview = new ArrayList<View>();
        for (int i = 0; i < list.size(); i++) {
            View webview = createWebView(list.get(i).getUrl());
            listview.add(webview);
        }

        FrameLayout contentFrame = new FrameLayout(context);
        // The content frame is 390 by 315dp. The pager inside it is 10dp narrower and 15dp shorter
        // and sits at the bottom left, so the 30dp close button in the top-right corner overlaps
        // it by 20 by 15dp.
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(dip2px(390), dip2px(330 - 15));
        frameParams.gravity = Gravity.CENTER;
        contentFrame.setLayoutParams(frameParams);

        mViewPager = new ViewPager(context);
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(dip2px(390 - 10), dip2px(315 - 15));
        pagerParams.gravity = Gravity.BOTTOM;
        mViewPager.setLayoutParams(pagerParams);
        mViewPager.setBackgroundColor(Color.parseColor("#00ffffff"));

        // 处理web的展示隐藏
        dealwithWeb(0);
        mViewPager.setAdapter(new AdsViewPagerAdapter(listview));

        // 关闭
        but_close = new ArrowView(context, ArrowView.TYPE_CLOSE);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(dip2px(30),
                dip2px(30));
        closeParams.gravity = Gravity.RIGHT;
        but_close.setLayoutParams(closeParams);
        contentFrame.addView(mViewPager);
        contentFrame.addView(but_close);
        root.addView(contentFrame);
        return root;
    }

    private void initData() {
        // 监听页面滑动
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Copying the selected index back keeps later arrow clicks correct after a swipe.
                AdsDialog.this.position = position;
                XHHDLogger.getInstance().d("onPageSelected : " + position);

                // 处理web的展示隐藏
                dealwithWeb(position);

                // The close button follows the selected page: it is visible only for type "3" and
                // gone, taking no space, otherwise.
                if (TextUtils.equals("3", list.get(position).getType())) {
                    but_close.setVisibility(View.VISIBLE);
                } else {
                    but_close.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Arrow listeners are attached only when there is more than one page. With a single page
        // both arrows become INVISIBLE, which keeps their space in the layout but does nothing on
        // tap.
        if (listview.size() > 1) {
            // 左移
            but_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clamped at 0, so a click on the first page reselects that page instead of
                    // wrapping around.
                    if (position > 0) {
                        position--;
                    }

                    XHHDLogger.getInstance().d("but_left position :" + position);
                    mViewPager.setCurrentItem(position);
                }
            });

            // 右移
            but_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clamped at the last index: with 3 pages, a click on index 2 stays on 2.
                    if (position < listview.size() - 1) {
                        position++;
                    }

                    XHHDLogger.getInstance().d("but_right position :" + position);
                    mViewPager.setCurrentItem(position);
                }
            });
        } else {
            but_left.setVisibility(View.INVISIBLE);
            but_right.setVisibility(View.INVISIBLE);
        }

        // 关闭
        but_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Sets the close button's state for page 0, using the same type rule as onPageSelected.
        if (TextUtils.equals("3", list.get(0).getType())) {
            but_close.setVisibility(View.VISIBLE);
        } else {
            but_close.setVisibility(View.GONE);
        }
    }

    /**
     * 处理web的暂停显示
     */
    private void dealwithWeb(int position) {
        // 显示
        WebView current = (WebView) listview.get(position);
        current.onResume();
        XHHDLogger.getInstance().d("显示第 " + position);

        for (int i = 0; i < listview.size(); i++) {
            WebView w = (WebView) listview.get(i);
            if (position != i) {
                w.onPause();
                XHHDLogger.getInstance().d("暂停第 " + i);
            }
        }
    }

    // 创建webview
    @SuppressLint({"NewApi", "AddJavascriptInterface", "JavascriptInterface"})
    private View createWebView(String url) {
        // Built on the application context rather than on the dialog's own context.
        WebView webView = new WebView(mContext.getApplicationContext());

        // Media may start without a tap, and the wide viewport plus overview mode fit the page to
        // the WebView's width. Caching is disabled, so each load fetches the page again.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        webView.getSettings().setTextZoom(100);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setBuiltInZoomControls(true);// 支持缩放
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true); // 允许加载JS代码
        webView.getSettings().setDefaultTextEncodingName("UTF-8"); // 设置默认的字符集编码
        webView.getSettings().setUseWideViewPort(true); // 将图片调整到适合webview的大小。
        webView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);// 取消滚动条(隐藏)
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 设置允许JS弹窗
        webView.getSettings().setDomStorageEnabled(true); // 网页自动保存key-value

        // Exposes onDismiss to page scripts as androidAds.onDismiss(). The bridge holds the SDK's
        // activity, which it uses to reach the UI thread.
        webView.addJavascriptInterface(new JavascriptInterface(XhhdFuseSDK.getInstance().getContext()), "androidAds");

        // Downloads are not handled inside the WebView. The URL is handed to an ACTION_VIEW intent
        // so another app can open it, and any failure to start that intent, such as no matching
        // app, is swallowed.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                try {
                    XHHDLogger.getInstance().d("onDownloadStart  url: " + url);
                    XHHDLogger.getInstance().d("onDownloadStart  userAgent: " + userAgent);
                    XHHDLogger.getInstance().d("onDownloadStart  contentDisposition: " + contentDisposition);
                    XHHDLogger.getInstance().d("onDownloadStart  mimetype: " + mimetype);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                } catch (Exception e) {

                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        // 加载URL
        webView.loadUrl(url);
        webView.setBackgroundColor(Color.parseColor("#00ffffff"));
        return webView;
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show() so they apply to the window that now
        // exists: full width and height, anchored at the bottom, with no decor padding.
        super.show();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;// 在底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT; // 高度

        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.setAttributes(lp);
        // The immersive flags are set on the decor view after the attributes, so the pop-up covers
        // the system bars.
        fullScreenImmersive(dialogWindow.getDecorView());

        XHHDLogger.getInstance().e("---AdsDialog---show--------");
    }

    private void fullScreenImmersive(View view) {
        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY exists from API 19. With it, the hidden status and
        // navigation bars reappear only briefly after an edge swipe.
        if (Build.VERSION.SDK_INT >= 19) {
            view.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XHHDLogger.getInstance().e("---AdsDialog---onCreate--------");

        if (Build.VERSION.SDK_INT >= 19) {
            // FLAG_FULLSCREEN hides the status bar for this window, in addition to the decor-view
            // flags set in show().
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
    }

    /**
     * The bridge object registered on every WebView under the name androidAds.
     */
    public class JavascriptInterface {
        private Activity context;

        public JavascriptInterface(Activity context) {
            this.context = context;
        }

        @android.webkit.JavascriptInterface
        public void onDismiss() {
            XHHDLogger.getInstance().d("onDismiss()");
            // JavaScript bridge calls arrive off the UI thread, so dismiss is posted to the
            // activity's UI thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
    }

    @Override
    public void dismiss() {

        // 防止内存泄漏
        try {
            if (listview != null) {
                for (int i = 0; i < listview.size(); i++) {
                    WebView w = (WebView) listview.get(i);
                    w.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                    w.clearHistory();

                    if (w.getParent() != null) {
                        ((ViewGroup) w.getParent()).removeView(w);
                    }
                    w.destroy();
                }
                listview.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.dismiss();
    }
}
