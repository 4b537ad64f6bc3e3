// Stand-in for com.afollestad.materialdialogs.MaterialDialog (material-dialogs 0.9.x, which needs the old
// support library): a small dialog built in code on platform classes - title, content, optional progress
// bar and input field, and a row of buttons that call their callbacks and then close the dialog.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    private final Builder b;
    private final Button[] buttons = new Button[3];
    private EditText input;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        b = builder;
        Context c = b.context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(b.cancelable);
        setCanceledOnTouchOutside(b.canceledOnTouchOutside);
        int pad = (int) (20 * c.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackgroundColor(b.backgroundColor);
        addText(root, b.title, b.titleColor, 20);
        addText(root, b.content, b.contentColor, 16);
        if (b.progress) {
            ProgressBar bar = b.indeterminate && !b.horizontal ? new ProgressBar(c)
                    : new ProgressBar(c, null, android.R.attr.progressBarStyleHorizontal);
            bar.setIndeterminate(b.indeterminate);
            bar.setMax(b.max);
            root.addView(bar);
        }
        if (b.inputCallback != null) {
            input = new EditText(c);
            if (b.inputType != -1) input.setInputType(b.inputType);
            input.setHint(b.hint);
            input.setText(b.prefill);
            input.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int st, int co, int af) { }

                public void onTextChanged(CharSequence s, int st, int be, int co) { }

                public void afterTextChanged(Editable s) {
                    inputChanged();
                }
            });
            root.addView(input);
        }
        LinearLayout row = new LinearLayout(c);
        row.setGravity(Gravity.END);
        // The neutral slot always gets null text, so that button stays hidden and has no callback.
        // The library's Builder has neutralText and onNeutral, which this stub lacks.
        CharSequence[] texts = {b.positiveText, null, b.negativeText};
        for (DialogAction a : new DialogAction[]{DialogAction.NEUTRAL, DialogAction.NEGATIVE, DialogAction.POSITIVE}) {
            buttons[a.ordinal()] = addButton(row, texts[a.ordinal()], a);
        }
        root.addView(row);
        setContentView(root);
    }

    private void addText(LinearLayout root, CharSequence text, int color, int sp) {
        if (text == null) return;
        TextView v = new TextView(getContext());
        v.setText(text);
        v.setTextColor(color);
        v.setTextSize(sp);
        v.setPadding(0, 0, 0, root.getPaddingBottom());
        root.addView(v);
    }

    private Button addButton(LinearLayout row, CharSequence text, final DialogAction which) {
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(which == DialogAction.POSITIVE ? b.positiveColor : b.buttonColor);
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (which == DialogAction.POSITIVE && input != null && !b.alwaysCallInputCallback) {
                    b.inputCallback.onInput(MaterialDialog.this, input.getText());
                }
                SingleButtonCallback callback = which == DialogAction.POSITIVE ? b.onPositive
                        : which == DialogAction.NEGATIVE ? b.onNegative : null;
                if (callback != null) callback.onClick(MaterialDialog.this, which);
                // Dismisses after every button click. The library dismisses only while autoDismiss
                // is on, which is its default.
                dismiss();
            }
        });
        row.addView(button);
        return button;
    }

    private void inputChanged() {
        CharSequence text = input.getText();
        if (!b.allowEmpty) buttons[DialogAction.POSITIVE.ordinal()].setEnabled(text.length() > 0);
        if (b.alwaysCallInputCallback) b.inputCallback.onInput(this, text);
    }

    @Override
    public void show() {
        super.show();
        if (input != null) inputChanged();
    }

    public EditText getInputEditText() { return input; }

    public Button getActionButton(DialogAction which) { return buttons[which.ordinal()]; }

    public static class Builder {
        protected final Context context;
        CharSequence title, content, positiveText, negativeText, hint, prefill;
        SingleButtonCallback onPositive, onNegative;
        InputCallback inputCallback;
        boolean allowEmpty = true, alwaysCallInputCallback, progress, indeterminate, horizontal;
        boolean cancelable = true, canceledOnTouchOutside = true;
        int max, inputType = -1, backgroundColor = Color.WHITE, titleColor = 0xFF212121,
                contentColor = 0xFF616161, positiveColor = 0xFF3F51B5, buttonColor = 0xFF3F51B5;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int res) { return title(context.getText(res)); }
        public Builder title(CharSequence title) { this.title = title; return this; }
        public Builder content(int res) { return content(context.getText(res)); }
        public Builder content(CharSequence content) { this.content = content; return this; }
        public Builder positiveText(int res) { return positiveText(context.getText(res)); }
        public Builder positiveText(CharSequence text) { positiveText = text; return this; }
        public Builder negativeText(int res) { return negativeText(context.getText(res)); }
        public Builder negativeText(CharSequence text) { negativeText = text; return this; }
        public Builder onPositive(SingleButtonCallback callback) { onPositive = callback; return this; }
        public Builder onNegative(SingleButtonCallback callback) { onNegative = callback; return this; }

        public Builder progress(boolean indeterminate, int max) {
            progress = true;
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }

        /** true: an indeterminate progress is drawn as a horizontal bar instead of a spinner. */
        public Builder progressIndeterminateStyle(boolean horizontal) { this.horizontal = horizontal; return this; }
        public Builder cancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) { this.canceledOnTouchOutside = canceledOnTouchOutside; return this; }
        public Builder backgroundColor(int color) { backgroundColor = color; return this; }
        public Builder titleColor(int color) { titleColor = color; return this; }
        public Builder contentColor(int color) { contentColor = color; return this; }
        public Builder positiveColor(int color) { positiveColor = color; return this; }
        public Builder inputType(int type) { inputType = type; return this; }

        /** allowEmpty false keeps the positive button disabled while the field is empty. */
        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmpty, InputCallback callback) {
            this.hint = hint;
            this.prefill = prefill;
            this.allowEmpty = allowEmpty;
            inputCallback = callback;
            return this;
        }

        /** The input callback then runs on every change of the text (and once when shown), not on the positive button. */
        public Builder alwaysCallInputCallback() { alwaysCallInputCallback = true; return this; }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
