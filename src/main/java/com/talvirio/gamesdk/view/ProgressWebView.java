/*
 * A WebView that overlays its own ProgressBar, 50px tall at the top, and drives it from page-load
 * progress through an inner WebChromeClient. The bar hides at 100 and reappears for any lower
 * value. onScrollChanged keeps it at the visible top by moving it to the current scroll offset.
 */
package com.talvirio.gamesdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * Native 加载 布局
 */
public class ProgressWebView extends WebView{
	private ProgressBar progressbar;

	@SuppressWarnings("deprecation")
	public ProgressWebView(Context context) {
		super(context);
		// The code-only constructor uses the large circular style, while the XML constructor below
		// uses the horizontal bar style.
		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleLarge);
		progressbar.setScrollBarStyle(ProgressBar.SCROLLBARS_INSIDE_OVERLAY);
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, 50, 0, 0));
		addView(progressbar);

		setWebChromeClient(new WebChromeClient());
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleHorizontal);
		progressbar.setScrollBarStyle(ProgressBar.SCROLLBARS_INSIDE_OVERLAY);
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.MATCH_PARENT, 50, 0, 0));
		addView(progressbar);

		setWebChromeClient(new WebChromeClient());
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				progressbar.setVisibility(GONE);
			} else {
				if (progressbar.getVisibility() == GONE)
					progressbar.setVisibility(VISIBLE);
				progressbar.setProgress(newProgress);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// WebView is an AbsoluteLayout, so these params carry x and y; setting them to the scroll
		// offset l, t moves the bar with the viewport.
		LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		progressbar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
