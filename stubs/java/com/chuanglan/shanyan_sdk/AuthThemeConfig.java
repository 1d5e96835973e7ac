/* Part of the Shanyan stand-in (see OneKeyLoginManager): the look of the authorisation page. */
package com.chuanglan.shanyan_sdk;

public class AuthThemeConfig {

    private final boolean landscape;

    public AuthThemeConfig(boolean landscape) {
        this.landscape = landscape;
    }
}
