// Small working replacement for the ldzs recyclerlibrary (not served by any registry):
// a RecyclerView adapter over a list of items, which DragRecyclerView reorders when an item is dragged.
package com.ldzs.recyclerlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseViewAdapter<V extends BaseViewHolder, E> extends RecyclerView.Adapter<V> {

    private final ArrayList<E> items;

    public BaseViewAdapter(Context context, List<E> items) {
        this.items = new ArrayList<>(items);
    }

    public E getItem(int position) {
        return items.get(position);
    }

    /** The items in their current (possibly dragged) order. */
    public ArrayList<E> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Moves the item at fromPosition to toPosition; the items between shift one place. */
    public void moveItem(int fromPosition, int toPosition) {
        items.add(toPosition, items.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }
}
