// Small working replacement for the ldzs recyclerlibrary (not served by any registry):
// item animator whose added items fade in while sliding down into place; other changes animate as by default.
package com.ldzs.recyclerlibrary.anim;

import android.animation.ObjectAnimator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FadeInDownAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        holder.itemView.setTranslationY(-holder.itemView.getHeight() * 0.25f);
        return super.animateAdd(holder);
    }

    @Override
    public void onAddStarting(RecyclerView.ViewHolder holder) {
        ObjectAnimator.ofFloat(holder.itemView, View.TRANSLATION_Y, 0).setDuration(getAddDuration()).start();
    }
}
