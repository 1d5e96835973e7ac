/*
 * Callback contract that receives a phone-verification outcome and its token.
 */
package com.selromex.shanyan;

public interface ShanyanListener {

    void onResult(boolean success, String phone, String token);

}
