/*
 * Settings screen whose initViews sends the back button, feedback row, rating row and auto-save
 * row to one onClick switch, which dispatches by view id. Feedback opens an email composer. The
 * rating row asks for a score in a dialog: 4-5 goes to CommandAppUtil.command and 1-3 to an email.
 * The auto-save row writes the AUTOSAVEALUM flag to SharedConfig and updates its label. Leaving
 * the screen goes through AppManage.CloseActivityWithAds instead of the default back handling.
 */
package com.talmezo.festsrch.festxnx.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.base.DefaultBaseActivity;
import com.talmezo.festsrch.festxnx.utils.CommandAppUtil;
import com.talmezo.festsrch.festxnx.utils.SharedConfig;
import com.talmezo.festsrch.festxnx.utils.ToastFactory;
import com.pesonal.adsdk.AppManage;

public class SettingActivity extends DefaultBaseActivity implements View.OnClickListener {
    public TextView text_save_alum;
    private RelativeLayout rela_save_alum;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_setting);

    }

    @Override
    public void initViews() {
        initTitleBar();
        backButton.setOnClickListener(this);
        titleText.setText(getResources().getString(R.string.setting));
        rightButton.setVisibility(View.GONE);

        findViewById(R.id.page_feedback).setOnClickListener(this);
        findViewById(R.id.rate_us).setOnClickListener(this);

        // The label is not filled from SharedConfig here, so on opening it shows the layout's text
        // until the user picks an option.
        text_save_alum = findViewById(R.id.text_save_alum);
        rela_save_alum = findViewById(R.id.rela_save_alum);
        rela_save_alum.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.page_feedback:
                try {
                    // ACTION_SENDTO with a mailto Uri limits handlers to email apps. If none is
                    // installed, startActivity throws and the catch shows a toast instead.
                    Intent send_email = new Intent(Intent.ACTION_SENDTO);
                    send_email.setData(Uri.parse("mailto:feedback@mail.example"));
                    send_email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    startActivity(send_email);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ToastFactory.showLongToast(activity,getString(R.string.you_have_not_yet_installed_mailbox_client));
                }
                break;
            case R.id.rate_us:
                // The positive button stands for a score of 4-5 and the negative button for 1-3.
                new MaterialDialog.Builder(activity)
                        .content(getResources().getString(R.string.rate_message))
                        .positiveText("4-5")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // A high score passes the package name to CommandAppUtil.command,
                                // the same call the check_update case makes.
                                CommandAppUtil.command(activity, getPackageName());
                            }
                        })
                        .negativeText("1-3")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                try {
                                    Intent send_email = new Intent(Intent.ACTION_SENDTO);
                                    // The myemail string resource is parsed as the Uri directly,
                                    // so it must already be a full mailto: Uri for the email-app
                                    // filter to apply.
                                    send_email.setData(Uri.parse(getString(R.string.myemail)));
                                    send_email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setting_submit_app));
                                    startActivity(send_email);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    ToastFactory.showLongToast(activity,getString(R.string.you_have_not_yet_installed_mailbox_client));
                                }
                            }
                        }).build().show();
                break;
            case R.id.rela_save_alum:
                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.choose))
                        .setItems(new String[]{getResources().getString(R.string.yes), getResources().getString(R.string.no)}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    // Stored as a boolean under AUTOSAVEALUM, the same key for
                                    // both answers.
                                    SharedConfig.getInstance(activity).writeData("AUTOSAVEALUM", true);
                                    text_save_alum.setText(getResources().getString(R.string.yes));
                                } else {
                                    SharedConfig.getInstance(activity).writeData("AUTOSAVEALUM", false);
                                    text_save_alum.setText(getResources().getString(R.string.no));
                                }
                            }
                        })
                        .create().show();
                break;
            case R.id.disclaimer_of_liability:
                /*免责声明*/
                startActivity(new Intent(context, DisclaimerActivity.class));
                break;
            case R.id.check_update:
                CommandAppUtil.command(activity, getPackageName());
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so closing the screen depends on
        // CloseActivityWithAds, which receives this activity and "True".
        AppManage.getInstance(SettingActivity.this).CloseActivityWithAds(
                SettingActivity.this, "True");
    }
}
