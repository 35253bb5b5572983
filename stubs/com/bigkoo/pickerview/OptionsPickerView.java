// Small working replacement for the bigkoo Android-PickerView library (not served by any registry):
// a dialog with three linked NumberPickers (e.g. province, city, district); the second and third lists
// follow the choice in the first and second; "确定" reports the three chosen indexes.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title;
        private int textColorCenter;
        private int contentTextSize;
        private boolean outSideCancelable;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** NumberPicker's divider colour cannot be set, so this is accepted and not used. */
        public Builder setDividerColor(int color) {
            return this;
        }

        /** Text colour of the pickers (Android 10 and later). */
        public Builder setTextColorCenter(int color) {
            textColorCenter = color;
            return this;
        }

        /** Text size of the pickers in sp (Android 10 and later). */
        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final AlertDialog dialog;
    private final NumberPicker[] pickers = new NumberPicker[3];
    private List<? extends List<?>> options2;
    private List<? extends List<? extends List<?>>> options3;

    private OptionsPickerView(final Builder b) {
        final LinearLayout row = new LinearLayout(b.context);
        for (int i = 0; i < pickers.length; i++) {
            NumberPicker picker = new NumberPicker(b.context);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextColor(b.textColorCenter);
                picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentTextSize,
                        b.context.getResources().getDisplayMetrics()));
            }
            row.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            pickers[i] = picker;
        }
        pickers[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(pickers[1], options2.get(newVal));
                fill(pickers[2], options3.get(newVal).get(0));
            }
        });
        pickers[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(pickers[2], options3.get(pickers[0].getValue()).get(newVal));
            }
        });
        dialog = new AlertDialog.Builder(b.context)
                .setTitle(b.title)
                .setView(row)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        b.listener.onOptionsSelect(pickers[0].getValue(), pickers[1].getValue(), pickers[2].getValue(), row);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
    }

    /** options2.get(i) belongs to options1.get(i); options3.get(i).get(j) to options2.get(i).get(j). */
    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        this.options2 = options2;
        this.options3 = options3;
        fill(pickers[0], options1);
        // A null options2 or options3 throws here, whereas the bigkoo library hides that column
        // instead.
        fill(pickers[1], options2.get(0));
        fill(pickers[2], options3.get(0).get(0));
    }

    public void show() {
        dialog.show();
    }

    private static void fill(NumberPicker picker, List<?> items) {
        String[] texts = new String[Math.max(items.size(), 1)];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(0);
    }
}
