/*
 * Shows a web page inside a screen built in code, with a title bar, a close button and a content
 * area. onCreate builds the layout through getShellContentView, which also creates titleText,
 * butclose and frameLayout. It then places a WebFragment that loads the WEB_URL extra into
 * frameLayout, and sets the title from the PURCHASE or TITLE extras.
 */
package com.talvirio.gamesdk.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvirio.gamesdk.utils.XHHDLogger;

public class ViewShellActivity extends FragmentActivity {
    /**
     * Extra keys read in onCreate; the payment title is shown only when the PURCHASE extra's value
     * is exactly "purchase".
     */
    public static final String PURCHASE = "purchase";
    public static final String WEB_URL = "web_url";
    public static final String TITLE = "title";


    private Button butclose;

    private TextView titleText;

    private FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the fields are used below, because getShellContentView is what creates
        // titleText, butclose and frameLayout.
        setContentView(getShellContentView());
        Intent localIntent = getIntent();
        String purchase = localIntent.getStringExtra(PURCHASE);
        String url = localIntent.getStringExtra(WEB_URL);
        String title = localIntent.getStringExtra(TITLE);

        // A missing or empty url makes the activity call finish.
        if (TextUtils.isEmpty(url)) {
            XHHDLogger.getInstance().d("url为空，直接关闭页面");
            finish();
        }
        WebFragment webFragment = WebFragment.newInstance();
        webFragment.setWebUrl(url);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The container id set in getShellContentView is what lets replace find the target view.
        transaction.replace(frameLayout.getId(),webFragment);
        transaction.commit();
        // The purchase flag takes priority over a given title; with neither present, the title
        // stays blank.
        if (TextUtils.equals(PURCHASE,purchase)){
            titleText.setText("支付");
        }else if (!TextUtils.isEmpty(title)){
            titleText.setText(title);
        }

        butclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();


            }
        });


    }
    /**
     * Builds a vertical stack: a 46dp top bar with a centred title and a right-aligned close
     * button, then a 0.5dp divider, then the content frame that holds the fragment.
     */
    private View getShellContentView() {
        // 底层View
        LinearLayout contentView = new LinearLayout(this);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setLayoutParams(contentParams);

        /**
         * 顶部
         */
        FrameLayout topFrameLayout = new FrameLayout(this);
        LinearLayout.LayoutParams topViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(46));
        topFrameLayout.setLayoutParams(topViewParams);

        titleText = new TextView(this);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER;
        titleText.setTextSize(15);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setLayoutParams(titleParams);

        butclose = new Button(this);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        closeParams.gravity = Gravity.RIGHT;

        butclose.setGravity(Gravity.CENTER);
        butclose.setBackgroundColor(Color.parseColor("#fed72a"));
        butclose.setText("关闭");
        butclose.setTextColor(Color.parseColor("#D81B60"));
        butclose.setTextSize(15);
        butclose.setLayoutParams(closeParams);

        topFrameLayout.addView(titleText);
        topFrameLayout.addView(butclose);


        /**
         * 分割线
         */
        View lv1 = new View(this);
        // At density 1, dip2px(0.5f) gives 0.5 + 0.5 = 1px, so the divider stays visible on
        // densities of 1 or more.
        LinearLayout.LayoutParams lv1Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(0.5f));
        lv1.setLayoutParams(lv1Params);
        lv1.setBackgroundColor(Color.parseColor("#000000"));

        contentView.addView(topFrameLayout);
        contentView.addView(lv1);
        frameLayout = new FrameLayout(this);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(frameParams) ;
        // A fixed id is needed so the fragment transaction in onCreate can target this container.
        frameLayout.setId(114);
        contentView.addView(frameLayout);

        return contentView;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; for example, at density 2.75, 46dp
     * gives 126.5 + 0.5 = 127px.
     */
    protected int dip2px(float dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

}
