/*
 * Lists the downloads that are still in progress, lets the user pause or resume each row, and
 * offers a delete mode that cancels the checked entries. initData gets the manager and registers a
 * completion receiver. fetchData queries on a worker thread and posts the list to updateHandler,
 * which stores it in mDownloadEntries and attaches a new Adapter. The Adapter, the click handler,
 * the receiver and the watcher all read or replace that one shared list. The watcher is registered
 * only between onResume and onPause. initData has to run before fetchData, onResume or any click,
 * because they all use mDownloadManager.
 */
package com.talmezo.festsrch.festxnx.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.activity.VideoManageActivity;
import com.talmezo.festsrch.festxnx.base.DefaultBaseFragment;
import com.talmezo.festsrch.festxnx.utils.AdapterUtils;
import com.talmezo.festsrch.festxnx.utils.LogUtils;
import com.talmezo.festsrch.festxnx.view.EasyProgressView;
import com.norvevex.downloader.DownloadManager;
import com.norvevex.downloader.core.DownloadService;
import com.norvevex.downloader.entities.DownloadEntry;
import com.norvevex.downloader.notify.DataWatcher;

import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 正在下载的标签
 */
public class FragmentVideoDownloading extends DefaultBaseFragment implements View.OnClickListener {

    public ListView listview;
    public Adapter adapter;
    private Button btn_all_select;
    private LinearLayout bottom;
    public RelativeLayout rela_nodata;
    private EasyProgressView progressView;
    public ImageView img_dowbload_delete;
    private RelativeLayout delete_rela;
    public TextView delete_count, text_delete;

    /**
     * Set in initData and then used by the worker thread in fetchData, by the observer calls in
     * onResume and onPause, and by the row control buttons.
     */
    public DownloadManager mDownloadManager;

    private void registerReceiver() {
        // Only intents with exactly this action reach the receiver, and onReceive checks the same
        // action again.
        activity.registerReceiver(downloadCompleteReceiver, new IntentFilter(DownloadService.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * The only message handled is 1, sent after fetchData finishes with the new list as its obj.
     * An empty list hides the delete icon and shows the empty view. Otherwise the empty view is
     * hidden and a new adapter is attached.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mDownloadEntries = (ArrayList<DownloadEntry>) msg.obj;
                    LogUtils.i("Downloading记录：===" + mDownloadEntries.size());
                    if (mDownloadEntries == null || mDownloadEntries.size() == 0) {
                        img_dowbload_delete.setVisibility(View.GONE);
                        rela_nodata.setVisibility(View.VISIBLE);
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                    } else {
                        rela_nodata.setVisibility(View.GONE);
                        adapter = new Adapter();
                        listview.setAdapter(adapter);
                    }
                    break;
            }
        }

    };
    /**
     * Rebuilds the whole list from the downloading query whenever the service broadcasts a
     * completed download. It is registered in initData and unregistered in onDestroy, so it stays
     * active even while the fragment is paused.
     */
    BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (DownloadService.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                fetchData();
            }
        }
    };

    @Override
    public void initData() {
        // The manager is fetched before the layout and receiver are set up because fetchData,
        // onResume and onPause all dereference it.
        mDownloadManager = DownloadManager.getInstance(activity);
        setContentLayout(R.layout.activity_download_manage);
        registerReceiver();
    }

    @Override
    public void fetchData() {
        LogUtils.i("FragmentVideoDownloadingtime1===" + System.currentTimeMillis());
        // The query runs off the calling thread into a list of its own. It is only handed to the
        // views through updateHandler, which renders on the thread whose looper the handler was
        // created with.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For each entry from the first query, a fresh record is looked up by id and
                // swapped in at the same index. The list keeps its size and order, and an id with
                // no record keeps its original object. For example, with [A, B] where only B has a
                // record, the result is [A, B'].
                ArrayList<DownloadEntry> entries = DownloadManager.getInstance(context).queryAllDownloadingEntries();
                for (int i = 0; i < entries.size(); i++) {
                    DownloadEntry downloadEntry = mDownloadManager.queryDownloadEntry(entries.get(i).id);
                    if (downloadEntry != null) {
                        entries.remove(i);
                        entries.add(i, downloadEntry);
                    }
                }
                updateHandler.obtainMessage(1, entries).sendToTarget();
            }
        }).start();
        LogUtils.i("FragmentVideoDownloadingtime2===" + System.currentTimeMillis());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all_select:
                // Flips the select-all state. checkedCount is set to either 0 or the row count, so
                // the delete counter matches the flags that setAllSelect wrote to every entry.
                if (adapter.isAllSelect) {
                    adapter.setAllSelect(false);
                    adapter.setCheckedCount(0);
                    for (CheckBox checkBox : adapter.getCheckBoxes()) {
                        checkBox.setSelected(false);
                    }
                } else {
                    adapter.setAllSelect(true);
                    // Every row counts as checked: with 5 entries the count is 5 and the label
                    // reads (5).
                    adapter.setCheckedCount(adapter.getCount());
                    for (CheckBox checkBox : adapter.getCheckBoxes()) {
                        checkBox.setSelected(true);
                    }
                }
                // The label switches between select-all and cancel. The delete text is dimmed
                // (white04) when nothing is selected and shown in white when something is.
                if (!adapter.isAllSelect()) {
                    btn_all_select.setText(getResources().getString(R.string.all_select));
                    delete_count.setText("(" + 0 + ")");
                    delete_count.setTextColor(getResources().getColor(R.color.white04));
                    text_delete.setTextColor(getResources().getColor(R.color.white04));
                } else {
                    btn_all_select.setText(getResources().getString(R.string.cancel_all_select));
                    int count = adapter.getCount();
                    delete_count.setText("(" + count + ")");
                    delete_count.setTextColor(getResources().getColor(R.color.white));
                    text_delete.setTextColor(getResources().getColor(R.color.white));
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.img_dowbload_delete:
                if (adapter != null) {
                    // The selection is cleared before the mode flips, so both entering and leaving
                    // delete mode start with zero checked entries and a (0) counter.
                    adapter.setAllSelect(false);
                    adapter.setCheckedCount(0);
                }
                delete_count.setText("(" + 0 + ")");
                if (adapter != null) {
                    // Toggles between normal mode and delete mode. Only delete mode shows the
                    // bottom bar, and getView swaps the control buttons for checkboxes according
                    // to this status.
                    if (adapter.getStatus() == Adapter.UNDELETING) {
                        adapter.setStatus(Adapter.DELETING);
                        bottom.setVisibility(View.VISIBLE);
                        img_dowbload_delete.setSelected(true);
                    } else {
                        adapter.setStatus(Adapter.UNDELETING);
                        bottom.setVisibility(View.INVISIBLE);
                        img_dowbload_delete.setSelected(false);
                    }
                }
                break;
            case R.id.delete_rela:
                // Does nothing unless at least one row is checked. The service comes from the
                // hosting activity and may not be bound yet, in which case no entry is cancelled.
                if (adapter.getCheckedCount() > 0) {
                    DownloadService mService = ((VideoManageActivity) activity).getmService();
                    if (mService != null) {
                        // Each checked entry is cancelled in the service and then removed. After a
                        // removal, both len and i step back by one so the entry that slid into
                        // index i is examined next. With [A(checked), B, C]: removing A at i=0
                        // sets i=-1 and len=2, so the next pass checks B at index 0.
                        for (int i = 0, len = mDownloadEntries.size(); i < len; i++) {
                            if(mDownloadEntries.get(i).isChecked) {
                                mService.cancelDownload(mDownloadEntries.get(i));
                                mDownloadEntries.remove(i);
                                len--;
                                i--;
                            }
                        }
                    }

                    // Removing from the set inside this loop works because a CopyOnWriteArraySet
                    // iterator walks a snapshot taken when the loop starts.
                    for (CheckBox checkBox : adapter.getCheckBoxes()) {
                        if (checkBox.isChecked()) {
                            adapter.getCheckBoxes().remove(checkBox);
                        }
                    }
                    // Once the deletion is done, the counter is reset to zero, so the dimmed
                    // colours are the ones applied.
                    adapter.setCheckedCount(0);
                    delete_count.setText("(" + 0 + ")");
                    if (adapter.getCheckedCount() == 0) {
                        delete_count.setTextColor(getResources().getColor(R.color.white04));
                        text_delete.setTextColor(getResources().getColor(R.color.white04));
                    } else {
                        delete_count.setTextColor(getResources().getColor(R.color.white));
                        text_delete.setTextColor(getResources().getColor(R.color.white));
                    }
                    adapter.setAllSelect(false);
                    // Hands the shortened list back to the adapter and redraws the rows.
                    adapter.setData(mDownloadEntries);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.unregisterReceiver(downloadCompleteReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The watcher is only attached while the fragment is resumed, so progress updates stop
        // redrawing rows once it is paused.
        mDownloadManager.removeObserver(watcher);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDownloadManager.addObserver(watcher);
    }

    /**
     * Shared by the adapter, the click handler, the receiver and the watcher. Each of them may
     * replace it, and the adapter always reads the current reference.
     */
    public ArrayList<DownloadEntry> mDownloadEntries = new ArrayList<>();

    /**
     * Any update redraws the rows so progress and speed move. A completed entry also triggers a
     * fresh query on the calling thread, and an empty result shows the no-data view and wires its
     * tab button to page 0.
     */
    private DataWatcher watcher = new DataWatcher() {
        @Override
        public void notifyUpdate(final DownloadEntry entry) {
            if (entry.status == DownloadEntry.DownloadStatus.completed) {
                mDownloadEntries = DownloadManager.getInstance(context).queryAllDownloadingEntries();
                if (mDownloadEntries.size() == 0) {
                    rela_nodata.setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_video_tab).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rela_nodata.setVisibility(View.GONE);
                            ((VideoManageActivity) activity).setCurrentItem(0);
                        }
                    });
                }
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    };

    @Override
    public void initView() {

        // Binds the views and routes the three clickable ones to onClick. Its ids select the
        // branch there.
        img_dowbload_delete = (ImageView) findViewById(R.id.img_dowbload_delete);
        img_dowbload_delete.setOnClickListener(this);
        listview = (ListView) findViewById(R.id.listview);
        btn_all_select = (Button) findViewById(R.id.btn_all_select);
        btn_all_select.setOnClickListener(this);

        bottom = (LinearLayout) findViewById(R.id.bottom);
        progressView = (EasyProgressView) findViewById(R.id.progressView);
        delete_rela = (RelativeLayout) findViewById(R.id.delete_rela);
        delete_rela.setOnClickListener(this);
        text_delete = (TextView) findViewById(R.id.delete);
        delete_count = (TextView) findViewById(R.id.delete_count);
        rela_nodata = (RelativeLayout) findViewById(R.id.rela_nodata);
        // Here the tab button is wired only when the activity is on page 1 (Downloading). In other
        // cases it is wired by the watcher once the list empties.
        if (((VideoManageActivity) activity).getCurrentItem() == 1) {
            findViewById(R.id.btn_video_tab).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rela_nodata.setVisibility(View.GONE);
                    ((VideoManageActivity) activity).setCurrentItem(0);
                }
            });
        }

    }

    /**
     * Renders mDownloadEntries one row per entry. It also holds the delete-mode status, the
     * running checked count, the select-all flag, and the checkboxes drawn while in delete mode.
     */
    class Adapter extends BaseAdapter {

        public static final int UNDELETING = 0;
        public static final int DELETING = 1;
        /**
         * Filled in getView only while in delete mode, and read by select-all and delete in the
         * fragment. It is a copy-on-write set so the fragment can remove from it while iterating.
         */
        private CopyOnWriteArraySet<CheckBox> checkBoxes = new CopyOnWriteArraySet<>();

        public Set<CheckBox> getCheckBoxes() {
            return checkBoxes;
        }

        /**
         * Moved by ±1 in the checkbox listener and set outright to 0 or the full count by the
         * fragment.
         */
        public int checkedCount = 0;

        public int getCheckedCount() {
            return checkedCount;
        }

        public boolean isAllSelect = false;

        @Override
        public int getCount() {
            // Reads the fragment's current list on each call, so replacing mDownloadEntries
            // changes the row count at the next redraw.
            return mDownloadEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return mDownloadEntries.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they are not stable across deletions.
            return position;
        }

        private int status = UNDELETING;//状态（是否在删除状态）

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Recycled rows are reused, so every view state below is set explicitly for both
                // branches.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_download_manage_item, null);
            }

            final CheckBox checkBox = AdapterUtils.getAdapterView(convertView, R.id.checkBox1);
            TextView text_name = AdapterUtils.getAdapterView(convertView, R.id.text_name);
            final ProgressBar progressBar = AdapterUtils.getAdapterView(convertView, R.id.progressBar);

            TextView text_progress = AdapterUtils.getAdapterView(convertView, R.id.text_progress);
            TextView text_speed = AdapterUtils.getAdapterView(convertView, R.id.text_speed);

            final ImageView btn_download_control = AdapterUtils.getAdapterView(convertView, R.id.btn_download_control);
            final DownloadEntry downloadEntry = mDownloadEntries.get(position);
            // The checkbox's selected state mirrors the entry's isChecked flag, which setAllSelect
            // and the checkbox listener both write.
            if (downloadEntry.isChecked) {
                checkBox.setSelected(true);
            } else {
                checkBox.setSelected(false);
            }
            //列表是否处于删除状态
            if (status == UNDELETING) {
                // In normal mode the pause/resume button shows and the checkbox is hidden. Delete
                // mode reverses this.
                btn_download_control.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
            } else {
                btn_download_control.setVisibility(View.GONE);
                if (!checkBoxes.contains(checkBoxes))
                    checkBoxes.add(checkBox);
                checkBox.setVisibility(View.VISIBLE);
                // The toggle goes by the entry's own isChecked flag, not by the isChecked
                // argument. Each change flips that flag and moves checkedCount by one, then the
                // counter text and colours are refreshed.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (downloadEntry.isChecked) {
                            checkBox.setSelected(false);
                            downloadEntry.isChecked = false;
                            checkedCount = checkedCount - 1;
                        } else {
                            checkBox.setSelected(true);
                            downloadEntry.isChecked = true;
                            checkedCount = checkedCount + 1;
                        }
                        delete_count.setText("(" + checkedCount + ")");
                        if (checkedCount == 0) {
                            delete_count.setTextColor(getResources().getColor(R.color.white04));
                            text_delete.setTextColor(getResources().getColor(R.color.white04));
                        } else {
                            delete_count.setTextColor(getResources().getColor(R.color.white));
                            text_delete.setTextColor(getResources().getColor(R.color.white));
                        }
                    }
                });
            }
            LogUtils.i("entry.status===" + downloadEntry.status);
            // A selected control button marks a paused or failed download.
            if (downloadEntry.status == DownloadEntry.DownloadStatus.paused || downloadEntry.status == DownloadEntry.DownloadStatus.error) {
                btn_download_control.setSelected(true);
            } else {
                btn_download_control.setSelected(false);
            }
            // The speed is the bytes gained since this row view was last bound, because the bar
            // still holds the previous progress until setProgress below. For example, previous
            // progress 1,000,000 and currentLength 1,500,000 give about 500,000 bytes formatted
            // plus "/s". A fresh view (progress 0) or a paused entry shows 0KB/s.
            if (progressBar.getProgress() == 0 || downloadEntry.status == DownloadEntry.DownloadStatus.paused) {
                text_speed.setText("0KB/s");
            } else {
                text_speed.setText(Formatter.formatShortFileSize(context, downloadEntry.currentLength - progressBar.getProgress()) + "/s");
            }
            text_name.setText(downloadEntry.name);
            // The bar runs in raw byte units, from 0 to totalLength.
            progressBar.setMax(downloadEntry.totalLength);
            progressBar.setProgress(downloadEntry.currentLength);
            LogUtils.i("entry.currentLength===" + (downloadEntry.currentLength));
            // The prefix of the progress text is chosen by status (paused, waiting, error, or
            // downloading), followed by the formatted current size and total size.
            if (downloadEntry.status == DownloadEntry.DownloadStatus.paused) {
                text_progress.setText(getResources().getString(R.string.status_paused) + " " + Formatter.formatShortFileSize(activity.getApplicationContext(), downloadEntry.currentLength) + "/" + Formatter.formatShortFileSize(
                        activity.getApplicationContext(), downloadEntry.totalLength));
            } else if (downloadEntry.status == DownloadEntry.DownloadStatus.waiting) {
                text_progress.setText(getResources().getString(R.string.status_waiting) + " " + Formatter.formatShortFileSize(activity.getApplicationContext(), downloadEntry.currentLength) + "/" + Formatter.formatShortFileSize(
                        activity.getApplicationContext(), downloadEntry.totalLength));
            } else if (downloadEntry.status == DownloadEntry.DownloadStatus.error) {


                // Error rows attach their listener and return early, so the shared listener below
                // is not also set. Both listeners branch the same way.
                text_progress.setText("Network Error " + Formatter.formatShortFileSize(activity.getApplicationContext(), downloadEntry.currentLength) + "/" + Formatter.formatShortFileSize(
                        activity.getApplicationContext(), downloadEntry.totalLength));
                btn_download_control.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The click moves the entry by its current status. Idle or cancelled
                        // entries are added and marked downloading. Downloading or waiting entries
                        // are paused, the button is selected, and the handler returns. Paused or
                        // error entries are resumed and marked downloading.
                        if (downloadEntry.status == DownloadEntry.DownloadStatus.idle || downloadEntry.status == DownloadEntry.DownloadStatus.cancelled) {
                            mDownloadManager.add(downloadEntry);
                            mDownloadEntries.get(position).status = DownloadEntry.DownloadStatus.downloading;
                        } else if (downloadEntry.status == DownloadEntry.DownloadStatus.downloading || downloadEntry.status == DownloadEntry.DownloadStatus.waiting) {
                            mDownloadEntries.get(position).status = DownloadEntry.DownloadStatus.paused;
                            mDownloadManager.pause(downloadEntry);
                            btn_download_control.setSelected(true);
                            return;
                        } else if (downloadEntry.status == DownloadEntry.DownloadStatus.paused) {
                            mDownloadEntries.get(position).status = DownloadEntry.DownloadStatus.downloading;
                            mDownloadManager.resume(downloadEntry);
                        } else if (downloadEntry.status == DownloadEntry.DownloadStatus.error) {
                            mDownloadEntries.get(position).status = DownloadEntry.DownloadStatus.downloading;
                            mDownloadManager.resume(downloadEntry);
                        }
                        // Every branch except pause ends with the button deselected, matching the
                        // downloading look.
                        btn_download_control.setSelected(false);
                    }
                });
                return convertView;

            } else {
                text_progress.setText(getResources().getString(R.string.status_downloading) + " " + Formatter.formatShortFileSize(activity.getApplicationContext(), downloadEntry.currentLength) + "/" + Formatter.formatShortFileSize(
                        activity.getApplicationContext(), downloadEntry.totalLength));
            }

            // Same status rules as the error-row listener. The local status is changed on the list
            // entry at this position along with the call to the manager.
            btn_download_control.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (downloadEntry.status == DownloadEntry.DownloadStatus.idle || downloadEntry.status == DownloadEntry.DownloadStatus.cancelled) {
                        mDownloadManager.add(downloadEntry);
                        mDownloadEntries.get(position).status = DownloadEntry.DownloadStatus.downloading;
                    } else if (downloadEntry.status == DownloadEntry.DownloadStatus.downloading || downloadEntry.status == DownloadEntry.DownloadStatus.waiting) {
                        mDownloadEntries.get(position).status = DownloadEntry.DownloadStatus.paused;
                        mDownloadManager.pause(downloadEntry);
                        btn_download_control.setSelected(true);
                        return;
                    } else if (downloadEntry.status == DownloadEntry.DownloadStatus.paused) {
                        mDownloadEntries.get(position).status = DownloadEntry.DownloadStatus.downloading;
                        mDownloadManager.resume(downloadEntry);
                    } else if (downloadEntry.status == DownloadEntry.DownloadStatus.error) {
                        mDownloadEntries.get(position).status = DownloadEntry.DownloadStatus.downloading;
                        mDownloadManager.resume(downloadEntry);
                    }
                    btn_download_control.setSelected(false);
                }
            });
            return convertView;
        }

        public boolean isAllSelect() {
            return isAllSelect;
        }

        /**
         * Writes the flag to every entry and passes each one to the manager's newOrUpdate. The
         * fragment sets checkedCount separately to match.
         */
        public void setAllSelect(boolean isAllSelect) {
            this.isAllSelect = isAllSelect;
            if (isAllSelect) {
                for (DownloadEntry entry : mDownloadEntries) {
                    entry.isChecked = true;
                    DownloadManager.getInstance(context).newOrUpdate(entry);
                }
            } else {
                for (DownloadEntry entry : mDownloadEntries) {
                    entry.isChecked = false;
                    DownloadManager.getInstance(context).newOrUpdate(entry);
                }
            }
        }

        public void setCheckedCount(int checkedCount) {
            this.checkedCount = checkedCount;
        }

        /**
         * Replaces the fragment's shared list and redraws. The delete handler passes the same list
         * object it has just shortened.
         */
        public void setData(ArrayList<DownloadEntry> downloadEntries) {
            mDownloadEntries = downloadEntries;
            notifyDataSetChanged();
        }
    }
}
