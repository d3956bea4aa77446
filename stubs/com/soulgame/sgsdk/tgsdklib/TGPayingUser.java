// Stand-in for the yomob TGSDK paying-user tiers.
package com.soulgame.sgsdk.tgsdklib;

public enum TGPayingUser {
    TGNonPayingUser,
    TGSmallPaymentUser,
    TGMediumPaymentUser,
    TGLargePaymentUser
}
