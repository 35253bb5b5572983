// Small working replacement for the ldzs recyclerlibrary (not served by any registry):
// a RecyclerView whose items are reordered by long-press dragging (support ItemTouchHelper) and report taps.
// Its adapter must be a BaseViewAdapter.
package com.ldzs.recyclerlibrary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.ldzs.recyclerlibrary.adapter.BaseViewAdapter;
import com.ldzs.recyclerlibrary.callback.OnDragItemEnableListener;
import com.ldzs.recyclerlibrary.callback.OnItemClickListener;

public class DragRecyclerView extends RecyclerView {

    private OnItemClickListener mOnItemClickListener;
    private OnDragItemEnableListener mOnDragItemEnableListener;

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder holder) {
                if (!isDragEnabled(holder.getAdapterPosition())) return 0;
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder holder, ViewHolder target) {
                if (!isDragEnabled(target.getAdapterPosition())) return false;
                onItemMove(holder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(ViewHolder holder, int direction) {
            }
        }).attachToRecyclerView(this);

        final GestureDetector tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child != null && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(child, getChildAdapterPosition(child));
                }
                return false;
            }
        });
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                tapDetector.onTouchEvent(e);
                return false;
            }
        });
    }

    private boolean isDragEnabled(int position) {
        return mOnDragItemEnableListener == null || mOnDragItemEnableListener.itemEnable(position);
    }

    /** Called while an item is dragged over another: moves it in the adapter. */
    public void onItemMove(int fromPosition, int toPosition) {
        ((BaseViewAdapter<?, ?>) getAdapter()).moveItem(fromPosition, toPosition);
    }

    /** The index in the adapter's items of an adapter position (the same here: no header views). */
    public int getItemPosition(int position) {
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnDragItemEnableListener(OnDragItemEnableListener listener) {
        mOnDragItemEnableListener = listener;
    }
}
