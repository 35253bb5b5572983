/*
 * A row holder that binds no data and handles no clicks; it only wraps the given view.
 */
package com.pelvitix.weitaomi.ui.main.style;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecommendNullViewHolder extends RecyclerView.ViewHolder {

    public RecommendNullViewHolder(View itemView, Activity context) {
        super(itemView);
    }
}
