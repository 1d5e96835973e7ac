/*
 * Login outcome callback with empty defaults. LoginTask calls onSuccess and onFailure, and
 * AutomaticTask calls onSuccess with the parsed user.
 */
package com.talvirio.center.sdk.listener;

import com.talvirio.center.sdk.bean.UserBean;

public class LoginListener {

    public void onSuccess(UserBean userBean) {}

    public void onFailure() {}

    public void onCancel() {}

}
