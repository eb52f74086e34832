/*
 * Filter step that replaces the call's package argument, sets the package name of any EditorInfo
 * argument from the call context, then always continues.
 */
package com.talvedor.vms.base;

import android.view.inputmethod.EditorInfo;

public class EditorInfoFilter implements Filter {

    @Override
    public RunStatus run(CallContext callContext) {
        callContext.replacePackageArg();
        EditorInfo editorInfo = (EditorInfo) callContext.getArgOfType(EditorInfo.class);
        if (editorInfo != null) {
            editorInfo.packageName = callContext.getPackageName();
        }
        return RunStatus.STATUS_CONTINUE;
    }
}
