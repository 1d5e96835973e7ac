package com.talvirio.gamesdk.constants;

import com.talvirio.center.sdk.bean.DalmetroType;

/** The SDK's types are the account centre's: XhhdType.VerifyStatus is DalmetroType.VerifyStatus. */
public class XhhdType extends DalmetroType {
}
