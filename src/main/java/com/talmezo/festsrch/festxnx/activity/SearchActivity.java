/*
 * Takes a link from the text field, adds it as a download, then opens the Downloading tab with the
 * entry and closes itself.
 */
package com.talmezo.festsrch.festxnx.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norvevex.downloader.DownloadManager;
import com.norvevex.downloader.entities.DownloadEntry;
import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.base.DefaultBaseActivity;
import com.talmezo.festsrch.festxnx.utils.StringUtils;
import com.talmezo.festsrch.festxnx.utils.ToastFactory;

/**
 * A video link typed in starts its download, then the Downloading tab opens with the new entry.
 */
public class SearchActivity extends DefaultBaseActivity implements View.OnClickListener {
    private EditText editUrl;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_search);
    }

    @Override
    public void initViews() {
        initTitleBar();
        backButton.setOnClickListener(this);
        titleText.setText(getResources().getString(R.string.search_title));
        rightButton.setVisibility(View.GONE);
        editUrl = findViewById(R.id.search_url);
        findViewById(R.id.search_download).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.search_download:
                // Trimmed, so a field holding only spaces counts as empty.
                String url = editUrl.getText().toString().trim();
                if (StringUtils.isEmpty(url)) {
                    ToastFactory.showToast(activity, getString(R.string.url_not_null));
                    return;
                }
                // The entry's id is the link itself, so a link that is already waiting or
                // downloading is left as it is by add.
                DownloadEntry entry = new DownloadEntry(url);
                DownloadManager.getInstance(activity).add(entry);
                Intent intent = new Intent(activity, VideoManageActivity.class);
                intent.putExtra("CURREUNT_ITEM", 1);
                // The screen gets this entry, whose status add has already set to waiting.
                intent.putExtra("ENTRY", entry);
                startActivity(intent);
                // Finishing here means Back from the Downloading tab skips the search screen.
                finish();
                break;
        }
    }
}
