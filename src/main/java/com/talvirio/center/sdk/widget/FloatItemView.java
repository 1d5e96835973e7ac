/*
 * Builds one icon item for a floating panel: it inflates a layout found by name at runtime, then
 * looks up an icon and a red-dot image inside it. Each constructor must call initView before
 * touching icon, because icon stays null until then. The icon comes either from a drawable
 * resource id or from a URL loaded by the shared image loader, and some constructors also record
 * an id or a red flag. Callers then toggle the red dot with showRedpoint.
 */
package com.talvirio.center.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.talvirio.center.sdk.utils.ImageLoaderFactory;
import com.talvirio.center.sdk.utils.ResourceUtils;

public class FloatItemView extends LinearLayout {

    /**
     * Assigned only in initView, from the inflated layout.
     */
    ImageView icon ;
    ImageView redpoint ;
    public String mId ;

    public int isRed;

    public FloatItemView(Context context , int res , String str) {
        super(context);
        // Must run before setImageResource; otherwise icon is still null here.
        initView(context);
        icon.setImageResource(res);

    }

    private ImageLoader mImageLoader;

    private void initView(final Context context) {
        // Passing this as the root attaches the inflated children to this LinearLayout, so the
        // findViewById calls below search them.
        inflate(getContext(), ResourceUtils.getLayoutId(context, "dalmetro_widget_float_item"), this);
        icon = (ImageView) findViewById(ResourceUtils.getId(context, "pj_iv_icon"));
        redpoint = (ImageView) findViewById(ResourceUtils.getId(context, "pj_iv_redpoint"));
    }


    public FloatItemView(Context context, String iconUrl ,String url) {
        super(context);
        mImageLoader = ImageLoaderFactory.getImageLoader(context);
        initView(context);
        // displayImage loads asynchronously, so the icon may appear after the constructor returns.
        mImageLoader.displayImage(iconUrl, icon , new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });

    }
    public FloatItemView(Context context, String iconUrl ,String url, String id) {
        super(context);
        mImageLoader = ImageLoaderFactory.getImageLoader(context);
        // The id is stored before inflation, so callers can identify this item as soon as it is
        // built.
        mId = id ;
        initView(context);
        mImageLoader.displayImage(iconUrl, icon);

    }
    public void setIsRed(int isRed) {
        this.isRed = isRed;
    }
    /**
     * The red flag is only stored here; the dot's visibility changes only through showRedpoint.
     */
    public FloatItemView(Context context, String iconUrl ,String url, int isRed) {
        super(context);
        mImageLoader = ImageLoaderFactory.getImageLoader(context);
        this.isRed = isRed ;
        initView(context);
        mImageLoader.displayImage(iconUrl, icon);

    }

    public void showRedpoint(boolean isShow){
        if (isShow) {
            redpoint.setVisibility(View.VISIBLE);
        }else {
            // GONE rather than INVISIBLE, so the hidden dot takes no layout space.
            redpoint.setVisibility(View.GONE);
        }
    }
}
