// Stand-in for com.flyco.dialog (FlycoDialog, not served): a tap on an action sheet's row.
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
