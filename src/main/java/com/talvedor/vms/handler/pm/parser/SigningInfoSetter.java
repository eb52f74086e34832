package com.talvedor.vms.handler.pm.parser;

import android.content.pm.PackageInfo;
import android.content.pm.SigningInfo;

/**
 * Puts the signing info (API 28+) on a PackageInfo the box answers with.
 */
class SigningInfoSetter {
    static void setSigningInfo(PackageInfo info, SigningInfo signingInfo) {
        info.signingInfo = signingInfo;
    }
}
