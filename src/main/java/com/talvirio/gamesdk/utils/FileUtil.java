package com.talvirio.gamesdk.utils;

/** The SDK's file helpers are the account centre's. */
public class FileUtil extends com.talvirio.center.sdk.utils.FileUtil {
}
