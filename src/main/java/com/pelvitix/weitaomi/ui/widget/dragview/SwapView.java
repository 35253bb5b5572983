/*
 * Extends a drag-to-reorder RecyclerView so that each item move is also reported to an optional
 * OnSwapListener, for example to reorder the caller's data.
 */
package com.pelvitix.weitaomi.ui.widget.dragview;

import android.content.Context;
import android.util.AttributeSet;

import com.ldzs.recyclerlibrary.DragRecyclerView;

/**
 * 可拖拽排序的Recycler
 */
public class SwapView extends DragRecyclerView {


    OnSwapListener mOnSwapListener;

    public interface OnSwapListener{
        void swap(int fromPosition, int toPosition);
    }
    public SwapView(Context context) {
        super(context);
    }

    public SwapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The listener sees the move before the base class handles it; with no listener set, only the
     * base behaviour runs.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        if(mOnSwapListener!=null){
            mOnSwapListener.swap(fromPosition, toPosition);
        }
        super.onItemMove(fromPosition, toPosition);
    }


    public void setOnSwapListener(OnSwapListener onSwapListener) {
        this.mOnSwapListener = onSwapListener;
    }
}
