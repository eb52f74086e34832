/*
 * Row click callback with an untyped model, called by ItemClickAdapter.
 */
package com.ellano.duokai_box.backup;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View v, Object model, int position);
}
