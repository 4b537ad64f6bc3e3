/*
 * A non-cancellable tips dialog that shows an image and a text, with an OK button that dismisses
 * it. Both values get defaults at construction. setDrawable and setTips replace them and return
 * the dialog for chaining. They only take effect if called before the first show, because onCreate
 * reads them once when it builds the view.
 */
package com.talmezo.festsrch.festxnx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.utils.SystemUtils;

public class DownloadTipsDialog extends Dialog {
    private Context context;
    private View view ;
    /**
     * Default image, used unless setDrawable replaces it before onCreate.
     */
    private int drawable = R.drawable.festibr_downloadtips ;
    private String tips  ;
    private ImageView img;
    private TextView text_tips;
    public DownloadTipsDialog (Context context) {
        super(context, R.style.PromptDialogStyle);
        this.context = context;
        this.tips =  context.getResources().getString(R.string.download_tips);
    }
    public void Myshow(){
        this.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_downloadtips,null);
        // Fixed 240 dp minimum width, converted through dp2px, unlike the bookmarks dialog, which
        // follows the screen width.
        view.setMinimumWidth(SystemUtils.dp2px(context,240));
        //点确定
        view.findViewById(R.id.btn_OK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                     DownloadTipsDialog.this.dismiss();
            }
        });


        img = view.findViewById(R.id.img);
        img.setImageResource(drawable);
        text_tips = view.findViewById(R.id.text_tips);
        text_tips.setText(tips);
        // The back key and outside touches are ignored, so OK is the only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(view);
    }

    public DownloadTipsDialog setDrawable(int drawable) {
        this.drawable = drawable;
        return this;
    }

    public DownloadTipsDialog setTips(String tips) {
        this.tips = tips;
        return this;
    }
}
