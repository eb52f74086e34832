/*
 * Typed row click callback that BaseAdapter calls with the clicked list item.
 */
package com.ellano.duokai_box.backup;

import android.view.View;

public interface OnItemClickListner<T> {
    void onItemClick(View itemView, T model, int position);
}
