/*
 * Drives a character-count label for a remark EditText. The constructor shows an initial zero
 * count, and editUtils registers a watcher that recomputes the full text length on every change.
 * The watcher rebuilds the label with the count's digits colored green, or shows an orange
 * over-limit message. setMaxText writes the separate maximum label.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

public class RemarkUtils {
    private EditText remark;
    private TextView showTextSize,maxTextSize;
    private int textSize;
    public RemarkUtils(EditText remark,TextView maxTextSize,TextView showTextSize){
        this.maxTextSize=maxTextSize;
        this.showTextSize=showTextSize;
        this.remark=remark;
        // Holds the field's length at construction; the watcher overwrites it on each change.
        textSize=remark.getText().length();
        SpannableStringBuilder builder = new SpannableStringBuilder("已输入" + 0 + "个字");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#02B300"));
        // Characters 3 to 4 are the single digit after the three-character prefix; the label shows
        // zero until the first text change, whatever the field already holds.
        builder.setSpan(colorSpan,  3,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        showTextSize.setText(builder);
    }


    public int editUtils(){
        remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text is measured in chars, not the size of the change, so
                // pasting and deleting are both reflected.
                textSize = remark.getText().toString().length();
                SpannableStringBuilder builder;
                // Highlight the digits of the count; switch to the warning text past 100
                if ((""+textSize).length()==1){
                      builder = new SpannableStringBuilder("已输入" +textSize+ "字");
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#02B300"));
                // Span 3 to 4 covers one digit; the two-digit branch uses 3 to 5, so a count of 42
                // colors "42".
                builder.setSpan(colorSpan,  3,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showTextSize.setText(builder);
            }else if ((""+textSize).length()==2){
                     builder = new SpannableStringBuilder("已输入" + textSize + "字");
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#02B300"));
                    builder.setSpan(colorSpan,  3,5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showTextSize.setText(builder);
            }else if (textSize==100){
                     builder = new SpannableStringBuilder("已输入100字");
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#02B300"));
                    builder.setSpan(colorSpan,  3,6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showTextSize.setText(builder);
            }else {
                 builder = new SpannableStringBuilder("已超过100字");
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF5405"));
                    builder.setSpan(colorSpan,  3,6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                showTextSize.setText(builder);

            }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    // Returns the count as it stands when editUtils is called; later edits update the field but
    // not this returned value.
    return textSize;
    }
    public void  setMaxText(int maxText){
        // TextView.setText(int) takes the argument as a string resource id, not as a number to
        // print.
        maxTextSize.setText(maxText);
    }
}
