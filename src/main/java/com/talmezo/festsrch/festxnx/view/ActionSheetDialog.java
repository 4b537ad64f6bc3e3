/*
 * builder must be called first, because it inflates the sheet, creates the Dialog and wires the
 * cancel item, and every other method uses the fields it sets. setTitle, setCancelable,
 * setCanceledOnTouchOutside and addSheetItem each return this, so calls chain until show. Items
 * are added to the content LinearLayout in call order.
 */
package com.talmezo.festsrch.festxnx.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.utils.SystemUtils;

/**
 * Sheet at the bottom of the screen: an optional title, the added items in order and a cancel
 * item. Tapping an item closes the sheet and passes the item's 1-based index to its listener.
 */
public class ActionSheetDialog {

    /**
     * Each constant holds a hex string that Color.parseColor turns into the item's text color.
     */
    public enum SheetItemColor {
        GRAY("#424242"), Red("#D32F2F");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    /**
     * Null until builder runs; each call to builder replaces the dialog and the views below.
     */
    private Dialog dialog;
    private TextView txt_title;
    private LinearLayout lLayout_content;

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Inflated with no root because setContentView attaches it below.
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        txt_title = view.findViewById(R.id.txt_title);
        lLayout_content = view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.PromptDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Set after setContentView: bottom gravity and MATCH_PARENT width pin the sheet to the
        // bottom edge at full width, and WRAP_CONTENT lets its height follow the items.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        txt_title.setText(title);
        txt_title.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Counts the children already in the content layout, so the first item added gets 1 and
        // the third gets 3; the number is captured for this item's listener.
        final int which = lLayout_content.getChildCount() + 1;
        TextView item = new TextView(context);
        item.setText(text);
        item.setTextSize(17);
        item.setGravity(Gravity.CENTER);
        // A null color falls back to GRAY.
        item.setTextColor(Color.parseColor((color == null ? SheetItemColor.GRAY : color).getColor()));
        item.setBackgroundResource(R.drawable.festibr_shape_sheet_item);
        // Each item is 48 dp high, for example 144 px at density 3.
        item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SystemUtils.dp2px(context, 48)));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback; with a null listener the tap only closes the
                // sheet.
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        lLayout_content.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
