/*
 * Exposes XHHDPayParams under this package unchanged, as purchase's parameter type.
 */
package com.talvirio.gamesdk.zoo;

import com.talvirio.gamesdk.bean.XHHDPayParams;

public class PayParams extends XHHDPayParams {
}
