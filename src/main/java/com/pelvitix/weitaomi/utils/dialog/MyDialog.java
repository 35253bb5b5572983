package com.pelvitix.weitaomi.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelvitix.weitaomi.R;

/**
 * Simple prompt: title, message and up to two buttons.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        /**
         * A size of 0 keeps the title size from the layout.
         */
        private int titleTextSize;
        /**
         * This is an Integer so that null can mean keep the layout's colour. Any int, including 0,
         * is a real colour.
         */
        private Integer titleTextColor;
        private Integer buttonTextColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The resource text is read as soon as it is set, from the builder's context.
         */
        public Builder setMessage(int message) {
            this.message = context.getText(message);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getText(title);
            return this;
        }

        /** in sp */
        public Builder setTitleTextSize(int size) {
            this.titleTextSize = size;
            return this;
        }

        public Builder setTitleTextColor(int color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder setButtonTextColor(int color) {
            this.buttonTextColor = color;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        public MyDialog create() {
            // create only builds the dialog. The caller shows it.
            final MyDialog dialog = new MyDialog(context, R.style.Theme_Dialog);
            // Inflated without a parent; setContentView supplies the layout params.
            View layout = LayoutInflater.from(context).inflate(R.layout.my_dialog, null);
            dialog.setContentView(layout);

            TextView titleView = (TextView) layout.findViewById(R.id.my_dialog_title);
            if (title != null) {
                titleView.setText(title);
                // TextView.setTextSize(float) takes sp.
                if (titleTextSize > 0) titleView.setTextSize(titleTextSize);
                if (titleTextColor != null) titleView.setTextColor(titleTextColor);
            } else {
                // Without a title, the title row is hidden and takes no space.
                titleView.setVisibility(View.GONE);
            }
            TextView messageView = (TextView) layout.findViewById(R.id.my_dialog_message);
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }
            // A button whose text was never set is hidden, so a dialog can have zero, one or two
            // buttons.
            setButton(dialog, (TextView) layout.findViewById(R.id.my_dialog_positive),
                    positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, (TextView) layout.findViewById(R.id.my_dialog_negative),
                    negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private void setButton(final MyDialog dialog, TextView button, CharSequence text,
                               final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            if (buttonTextColor != null) button.setTextColor(buttonTextColor);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener, the dialog stays open unless the listener dismisses it.
                    // Without one, a click only dismisses it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
