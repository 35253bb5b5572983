package com.pelvitix.weitaomi;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;

/**
 * Debug-screen row with a back button (R.id.tool_bar_back) that reports clicks to a listener.
 */
public class MyPreference extends Preference {

    private View.OnClickListener mOnClickListener;

    public MyPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.my_preference);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
        // notifyChanged makes the list rebind this row, so onBindView attaches the new listener.
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The listener is attached on every bind, including to recycled views.
        view.findViewById(R.id.tool_bar_back).setOnClickListener(mOnClickListener);
    }
}
