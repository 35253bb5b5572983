package com.pelvitix.weitaomi;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class TextColorTouchListener implements View.OnTouchListener {
    final TouchBindTask touchBinder;

    TextColorTouchListener(TouchBindTask touchBinder) {
        this.touchBinder = touchBinder;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchBinder.rotator.adTextView.setTextColor(Color.argb(255, 180, 180, 180));
                break;
            case MotionEvent.ACTION_UP:
                touchBinder.rotator.adTextView.setTextColor(touchBinder.rotator.textColor);
                break;
            case MotionEvent.ACTION_CANCEL:
                touchBinder.rotator.adTextView.setTextColor(touchBinder.rotator.textColor);
                break;
            default:
                break;
        }
        return false;
    }
}
