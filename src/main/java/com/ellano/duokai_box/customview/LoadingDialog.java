/*
 * A dialog that always uses the MyLoadingDialog style, shows the tao_loading_dialog layout and can
 * be cancelled by the user.
 */
package com.ellano.duokai_box.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ellano.duokai_box.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context, R.style.MyLoadingDialog);
    }


    /**
     * The content is set in onCreate, so the layout is inflated when the dialog is first shown
     * rather than when it is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tao_loading_dialog);
        setCancelable(true);
    }

    // The given theme is ignored; the loading style is always used
    public LoadingDialog(Context context, int themeResId) {
        super(context, R.style.MyLoadingDialog);
    }
}
