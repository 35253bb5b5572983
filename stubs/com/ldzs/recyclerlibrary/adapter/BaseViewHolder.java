// Small working replacement for the ldzs recyclerlibrary (not served by any registry):
// a ViewHolder; a holder that is a View.OnClickListener is told of clicks on its item view.
package com.ldzs.recyclerlibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        if (this instanceof View.OnClickListener) {
            itemView.setOnClickListener((View.OnClickListener) this);
        }
    }
}
