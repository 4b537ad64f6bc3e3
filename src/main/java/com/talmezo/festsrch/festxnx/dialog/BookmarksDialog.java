/*
 * A non-cancellable dialog that collects a bookmark title and URL, optionally prefilled from the
 * three-argument constructor. Myshow stores the listener, schedules the keyboard for the title
 * field and shows the dialog. Showing triggers onCreate, which inflates the layout and wires up
 * the buttons. Confirm checks the title and then the URL, and shows a top-of-screen toast for the
 * first empty one. When both are filled, it hides the keyboard and hands the dialog, title and URL
 * to the listener without dismissing. Cancel hides the keyboard and dismisses.
 */
package com.talmezo.festsrch.festxnx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talmezo.festsrch.festxnx.MyApplication;
import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.utils.SystemUtils;

public class BookmarksDialog extends Dialog {
    public Context context;
    private View view ;
    public OnResultListener resultListener;
    public EditText title ;
    /**
     * Stays null with the one-argument constructor; TextUtils.isEmpty treats null as empty, so the
     * fields stay blank.
     */
    private String default_title ;
    private String default_url ;
    public BookmarksDialog(Context context) {
        super(context, R.style.PromptDialogStyle);
        this.context = context;
    }
    public BookmarksDialog(Context context,String default_title,String default_url) {
        super(context, R.style.PromptDialogStyle);
        this.context = context;
        this.default_title = default_title;
        this.default_url = default_url;
    }
    /**
     * resultListener must be non-null, because confirm calls it without a check.
     */
    public void Myshow(OnResultListener resultListener){
        this.resultListener = resultListener;
        // Posted before show(), but runs 200 ms later, after show() has run onCreate and assigned
        // title. The no-argument Handler binds to the calling thread's looper, so Myshow must be
        // called from a looper thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtils.showInputmethod(title);
            }
        },200/*延迟200毫秒*/);
        this.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_bookmarks,null);
        // Example: on a 1080-pixel-wide screen where dp2px returns 300, the minimum width is 780
        // pixels.
        view.setMinimumWidth(MyApplication.getInstance().getScreenWidth() - SystemUtils.dp2px(context,100));
        title = view.findViewById(R.id.title_edit);
        // Declared final so the click listeners below can read it.
        final EditText editText = view.findViewById(R.id.url_rdit);
        if(!TextUtils.isEmpty(default_url)){
            editText.setText(default_url);
        }
        if(!TextUtils.isEmpty(default_title)){
            title.setText(default_title);
        }
        //点取消
        View cancel = view.findViewById(R.id.text_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideInputmethod(title);
                SystemUtils.hideInputmethod(editText);
                BookmarksDialog.this.dismiss();
            }
        });
        //点确定
        View confirm = view.findViewById(R.id.text_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mtitle = title.getText().toString();
                String url = editText.getText().toString();
                 // The title is checked first, so when both fields are empty only the title toast
                 // appears.
                 if(TextUtils.isEmpty(mtitle)){
                     Toast t = Toast.makeText(context,context.getResources().getString(R.string.title_not_null), Toast.LENGTH_SHORT);
                     t.setGravity(Gravity.TOP,0,0);
                     t.show();
                 }
                else if(TextUtils.isEmpty(url)){
                     Toast t = Toast.makeText(context,context.getResources().getString(R.string.url_not_null), Toast.LENGTH_SHORT);
                     t.setGravity(Gravity.TOP,0,0);
                     t.show();
                 }else{
                     SystemUtils.hideInputmethod(title);
                     SystemUtils.hideInputmethod(editText);
                     // The dialog stays open here; the listener receives it and decides whether to
                     // dismiss.
                     resultListener.OnResult(BookmarksDialog.this, mtitle, url);
                 }
            }
        });
        // Together with the next line, this leaves the cancel button as the only control that
        // closes the dialog by itself.
        setCancelable(false);// 不能用返回键关闭对话框
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }
    /**
     * Implemented by callers of Myshow and called only after both fields pass the empty checks.
     */
    public static interface OnResultListener {
        public void OnResult(Dialog dialog, String title, String url);
    }
}
