/*
 * Base RecyclerView holder that turns row clicks into a detail launch and takes the launched
 * screen's result back for the holder that asked. Launching for a result stores this holder in the
 * shared params' sListener slot, so the result can be delivered through onActivityResult, which
 * then clears the slot. Subclasses fill in updateViewInfo, the onDetailsLaunch extras and
 * onDetailsResult.
 */
package com.pelvitix.weitaomi.ui.feed.style;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvitix.weitaomi.ui.feed.ActivityListener;
import com.pelvitix.weitaomi.ui.feed.params.ItemViewParams;

public class ItemViewHolder<VP extends ItemViewParams> extends RecyclerView.ViewHolder
        implements View.OnClickListener, ActivityListener {

    public final VP sParams;

    public ItemViewHolder(View itemView, VP params) {
        super(itemView);
        sParams = params;
        itemView.setOnClickListener(this);
    }


    public void updateViewInfo() {
    }

    @Override
    public void onClick(View v) {
        if (v == itemView) {
            onDetailsLaunch(new Intent());
        }
    }

    public void onDetailsLaunch(Intent intent) {
        // REQUEST_DETAILS is the only code onActivityResult handles.
        sParams.startActivityForResult(intent, REQUEST_DETAILS);
        // Registered after the launch; a later launch from any holder that shares these params
        // replaces it.
        sParams.sListener = this;
    }

    public void startAnimation(){
        // Starts 100 pixels below its place and slides up to 0 over 250 ms.
        ObjectAnimator objAnim = ObjectAnimator.ofFloat(
                itemView, "translationY", 100, 0);
        objAnim.setDuration(250);// 动画持续时间
        objAnim.start();
    }

    public void clearAnimation(){
        itemView.clearAnimation();
    }

    public void reset() {
        //do nothing
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_DETAILS:
                if (resultCode == Activity.RESULT_OK) {
                    onDetailsResult(data);
                }
                break;
        }
        // Cleared for every request code and result, so each launch gets at most one result
        // delivery.
        sParams.sListener = null;
    }

    /**
     * A plain launch: no listener is set, so no result reaches this holder.
     */
    public void startActivity(Intent intent) {
        sParams.startActivity(intent);
    }


    public void startActivityForResult(Intent intent, int requestCode) {
        sParams.startActivityForResult(intent, requestCode);
        sParams.sListener = this;
    }

    public void onDetailsResult(Intent data) {
        //do nothing
    }

    public void onLoginResult() {
        //do nothing
    }
}
