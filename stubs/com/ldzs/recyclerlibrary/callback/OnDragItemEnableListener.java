// Small working replacement for the ldzs recyclerlibrary (not served by any registry):
// says whether the item at a position may be dragged (and be dropped on).
package com.ldzs.recyclerlibrary.callback;

public interface OnDragItemEnableListener {
    boolean itemEnable(int position);
}
