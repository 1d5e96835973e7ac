/*
 * Resolves the app's distribution channel name and caches it in Constants.channel. getLogicChannel
 * first searches the installed APK for a META-INF entry whose name starts with a given prefix, and
 * takes the text after the first underscore. If that finds nothing, it falls back to the channel
 * map from WalleChannelReader. A null or empty result is not cached, so the lookup repeats on
 * later calls.
 */
package com.talvirio.webtool.utils;

import android.content.Context;
import android.text.TextUtils;

import com.talvirio.gamesdk.utils.XHHDLogger;
import com.talvirio.gamesdk.utils.readerchannel.WalleChannelReader;
import com.talvirio.webtool.constants.Constants;

import java.util.Enumeration;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SDKTools {

    public static String getLogicChannel(Context context) {
        if (TextUtils.isEmpty(Constants.channel)) {
            String channel = getChannelV1(context, "xyuchannel_");
            if (TextUtils.isEmpty(channel)) {
                Map<String, String> map = WalleChannelReader.getChannelInfoMap(context);
                if (null != map) {
                    // Only the xyxhchannel key is read; if the map lacks it, channel stays null.
                    channel = map.get("xyxhchannel");
                }
            }
            Constants.channel = channel;
        }
        return Constants.channel;
    }

    public static String getChannelV1(Context context, String prefix){
        String channel = null;

        ZipFile zipFile = null;
        // sourceDir is the path of the installed APK, which is opened as a zip archive so its
        // entry names can be scanned.
        String sourceDir = context.getApplicationInfo().sourceDir;
        String entryStartWith =  "META-INF/" + prefix ;
        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String entryName = entries.nextElement().getName();
                // The first matching entry in zip order wins; any later matches are ignored.
                if (entryName.startsWith(entryStartWith)) {
                    channel = entryName;
                    break;
                }
            }
            if (!TextUtils.isEmpty(channel)) {
                // For example, META-INF/xyuchannel_abc splits into META-INF/xyuchannel and abc,
                // and cutting past the first part plus its underscore gives abc.
                // META-INF/xyuchannel_a_b gives a_b. A name ending right at the underscore splits
                // into one part, so the method returns null.
                String[] split = channel.split("_");
                if (null != split && split.length >= 2) {
                    channel = channel.substring(split[0].length() + 1);
                    return channel;
                }
            }
        } catch (Exception e) {
            // Any error while opening or scanning the archive is logged, and the method falls
            // through to return null.
            XHHDLogger.getInstance().setTesting(4086, 4, "Tools------>>>>>>>>" + e.toString());
        } finally {
            // The archive is closed whether or not a match was found or an error occurred; a
            // failure while closing is only logged.
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    XHHDLogger.getInstance().setTesting(4086, 4, "Tools-------->>>>>>>>" + e.toString());
                }
            }
        }
        return null;
    }
}
