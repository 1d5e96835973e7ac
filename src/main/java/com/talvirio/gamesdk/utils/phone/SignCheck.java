package com.talvirio.gamesdk.utils.phone;

import android.content.Context;

/** Compares the app's signing certificate with the SHA-1 it was built for. */
public class SignCheck {

    private final Context mContext;
    private final String mSha1;

    public SignCheck(Context context, String sha1) {
        this.mContext = context;
        this.mSha1 = sha1;
    }

    /** True only when the app's certificate has the expected SHA-1; an unreadable one fails. */
    public boolean check() {
        try {
            return SignCheckUt.checkEqual(mContext, mSha1);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
