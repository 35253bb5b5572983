// Small working replacement for the ldzs recyclerlibrary (not served by any registry):
// told when an item of a DragRecyclerView is tapped.
package com.ldzs.recyclerlibrary.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
