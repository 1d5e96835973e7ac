/*
 * Returns the library's singleton ImageLoader and initialises it once with the default
 * configuration.
 */
package com.talvirio.center.sdk.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** The one ImageLoader of the app, set up on first use. */
public class ImageLoaderFactory {

    public static synchronized ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // synchronized stops two first calls from both initialising. The application context keeps
        // the loader from holding an Activity.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }
}
