package com.talvirio.webtool;

import com.talvirio.gamesdk.XHHDApplication;

/** The web tool's Application: the SDK's, which hands the app's lifecycle to XhhdFuseSDK. */
public class BaseApplication extends XHHDApplication {
}
