/*
 * Shows the finished video downloads in a list and lets the user play, rename, delete, copy to the
 * camera folder or share each one. fetchData loads the entries on a worker thread from
 * DownloadManager and sends message 1 to the handler. On the main thread the handler builds the
 * adapter the first time and hands it new data after that. The row listeners and the more-menu
 * read the same downloadEntries list by position. A receiver registered in initData reloads the
 * list when a download completes, and onDestroy unregisters it. fetchData uses the views found in
 * initView, so initView must have run first.
 */
package com.talmezo.festsrch.festxnx.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talmezo.festsrch.festxnx.MyApplication;
import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.activity.DisclaimerActivity;
import com.talmezo.festsrch.festxnx.activity.SearchActivity;
import com.talmezo.festsrch.festxnx.activity.VideoLocalPlayActivity;
import com.talmezo.festsrch.festxnx.base.DefaultBaseFragment;
import com.talmezo.festsrch.festxnx.recycler.decoretion.DividerItemDecoration;
import com.talmezo.festsrch.festxnx.utils.AdapterUtils;
import com.talmezo.festsrch.festxnx.utils.BitmapUtils;
import com.talmezo.festsrch.festxnx.utils.FileUtil;
import com.talmezo.festsrch.festxnx.utils.FileUtils;
import com.talmezo.festsrch.festxnx.utils.LogUtils;
import com.talmezo.festsrch.festxnx.utils.StringUtils;
import com.talmezo.festsrch.festxnx.utils.ToastFactory;
import com.talmezo.festsrch.festxnx.view.ActionSheetDialog;
import com.talmezo.festsrch.festxnx.view.EasyProgressView;
import com.norvevex.downloader.DownloadConfig;
import com.norvevex.downloader.DownloadManager;
import com.norvevex.downloader.core.DownloadService;
import com.norvevex.downloader.entities.DownloadEntry;
import com.norvevex.downloader.db.dao.VideoFolderDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentVideoDownloadedVideo extends DefaultBaseFragment implements View.OnClickListener {

    public RecyclerView mRecyclerView;
    /**
     * Each load replaces this reference with a new list, so the adapter, which got the first list
     * in its constructor, must be handed each later list through setNewData. More-menu positions
     * index into whatever list is here when an item is picked.
     */
    public List<DownloadEntry> downloadEntries = new ArrayList<>();

    public RelativeLayout emptyLayout;
    public Adapter adapter;
    private String now_folder;
    private VideoFolderDao videoFolderDao;
    /**
     * Only one load runs at a time: fetchData sets this and returns early while it is true, and
     * message 1 clears it on the main thread.
     */
    public boolean isloading;
    private DownloadEntry moveEntry;
    /**
     * Read only by the handler's default case, which dismisses it and reloads if it is showing.
     */
    public MaterialDialog dialog;
    public EasyProgressView progressView;
    /**
     * Progress dialog for the save-to-album copy, shown before the copy thread starts and
     * dismissed by message 9 or 3.
     */
    public MaterialDialog dialogtemp;
    // 1: entries loaded, 3: saving failed, 9: saved to album, 5: reload
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    progressView.hide();
                    isloading = false;
                    // With no entries only the empty layout is shown; the list stays hidden, since
                    // fetchData set it to GONE, and no adapter is built.
                    if (downloadEntries.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    // The adapter and its more-listener are created only on the first non-empty
                    // load; later loads reuse them and only swap the data.
                    if (adapter == null) {
                        adapter = new Adapter(R.layout.layout_video_item);
                        adapter.setMoreClickListener(new OnMoreClickListener() {
                            @Override
                            public void onClick(View v, final int position) {
                                // The sheet offers rename, delete, save to album and share, each
                                // acting on the entry at the tapped layout position in
                                // downloadEntries.
                                new ActionSheetDialog(activity).builder().setTitle(getResources().getString(R.string.more_operation)).setCancelable(true).setCanceledOnTouchOutside(true).addSheetItem(getResources().getString(R.string.rename), ActionSheetDialog.SheetItemColor.GRAY,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                showRenameDialog(downloadEntries.get(position));
                                            }
                                        })
                                        .addSheetItem(getString(R.string.delete), ActionSheetDialog.SheetItemColor.Red,
                                                new ActionSheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        showDeleteDialog(downloadEntries.get(position));
                                                    }
                                                })
                                        .addSheetItem(getString(R.string.save_to_alum), ActionSheetDialog.SheetItemColor.GRAY,
                                                new ActionSheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        dialogtemp = new MaterialDialog.Builder(context)
                                                                .title("Saving")
                                                                .content(R.string.please_wait)
                                                                .progress(true, 0)
                                                                .cancelable(false)
                                                                .canceledOnTouchOutside(false)
                                                                .progressIndeterminateStyle(false)
                                                                .show();
                                                        // The copy runs off the main thread so a large file
                                                        // does not block the UI; the result comes back as
                                                        // message 9, where the toast and dismiss run on the
                                                        // main thread.
                                                        new Thread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // The target is the Camera folder under the public
                                                                // DCIM directory, created with its parents if it is
                                                                // missing.
                                                                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + "Camera";
                                                                File file = new File(filePath);
                                                                if (!file.exists()) {
                                                                    file.mkdirs();
                                                                }
                                                                long date = System.currentTimeMillis();
                                                                // The copy is named by the current time in
                                                                // milliseconds plus .mp4, so two saves get different
                                                                // names unless they fall in the same millisecond.
                                                                String name = filePath + File.separator + date + ".mp4";
                                                                File downloadedFile = DownloadConfig.getConfig().getDownloadFile(downloadEntries.get(position).name);
                                                                FileUtils.copyFile(downloadedFile.getAbsolutePath(), name);
                                                                BitmapUtils.updateResources(context, name);
                                                                handler.sendEmptyMessage(9);
                                                            }
                                                        }).start();


                                                    }
                                                })
                                        .addSheetItem(getString(R.string.share), ActionSheetDialog.SheetItemColor.GRAY,
                                                new ActionSheetDialog.OnSheetItemClickListener() {
                                                    @Override
                                                    public void onClick(int which) {
                                                        try {
                                                            // The authority must match a FileProvider declared
                                                            // in the manifest, and the file must lie in a path
                                                            // it exposes. Otherwise getUriForFile throws
                                                            // IllegalArgumentException, and the catch tells the
                                                            // user that sharing failed.
                                                            Uri fileUri = FileProvider.getUriForFile(getContext(), "com.talmezo.festsrch.festxnx.provider", new File(DownloadConfig.getConfig().getDownloadFile(downloadEntries.get(position).name).getPath()));
                                                            // A send intent carrying the content URI as its
                                                            // stream, typed video/mp4, so the chooser lists apps
                                                            // that accept videos.
                                                            Intent it = new Intent(Intent.ACTION_SEND);
                                                            it.putExtra(Intent.EXTRA_STREAM, fileUri);
                                                            it.putExtra(Intent.EXTRA_REFERRER_NAME, getResources().getString(R.string.app_name));
                                                            it.setType("video/mp4");
                                                            it.putExtra(Intent.EXTRA_TEXT, getString(R.string.share));
                                                            startActivity(it);
                                                        } catch (Exception e) {
                                                            ToastFactory.showToast(context, "share failed");
                                                        }

                                                    }
                                                }).show();
                            }
                        });
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        adapter.setNewData(downloadEntries);
                    }
                    mRecyclerView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    dialogtemp.dismiss();
                    ToastFactory.showToast(context,"save failed");
                    break;
                case 9:
                    // The fragment may be detached by now, so the string comes from the context.
                    ToastFactory.showToast(context, context.getString(R.string.saved_to_alum));
                    dialogtemp.dismiss();
                    break;
                case 5:
                    fetchData();
                    break;
                default:
                    // Any other message code only matters while dialog is showing: it closes that
                    // dialog and reloads the list; otherwise nothing happens.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        fetchData();
                    }
                    break;
            }
        }
    };

    /**
     * Reloads the list on each download-complete broadcast; if a load is already running, the
     * isloading guard in fetchData drops this one.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (DownloadService.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
                fetchData();
            }
        }
    };

    /**
     * Set when a row is tapped. showRenameDialog uses its own parameter and local of the same
     * names, not these fields.
     */
    private File tempdownloadFile;
    private DownloadEntry tempdownloadEntry;
    /**
     * Obtained in initData; the fetchData worker uses it to query each entry again by id.
     */
    public DownloadManager mDownloadManager;

    /**
     * Registered on the host activity, so it must be unregistered there too, which onDestroy does.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter(DownloadService.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadService.ACTION_DOWNLOAD_COMPLETE);
        activity.registerReceiver(receiver, intentFilter);
    }

    /**
     * After confirmation the entry is removed through DownloadManager with the flag set to true,
     * then the list is reloaded so the row disappears.
     */
    public void showDeleteDialog(final DownloadEntry downloadEntry) {
        new MaterialDialog.Builder(activity)
                .title(R.string.prompt)
                .content(R.string.are_you_sure_you_want_to_delete_this_video)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        DownloadManager.getInstance(context).deleteDownloadEntry(true, downloadEntry);
                        fetchData();
                    }
                }).negativeText(R.string.cancel).show();
    }


    /**
     * Prefills the dialog with the name minus its extension: "clip.mp4" split on "\\.m" gives
     * ["clip", "p4"], so "clip" is shown. Names with other endings are shown whole.
     */
    public void showRenameDialog(final DownloadEntry tempdownloadEntry) {
        final File tempdownloadFile = DownloadConfig.getConfig().getDownloadFile(tempdownloadEntry.name);
        String name = tempdownloadEntry.name;
        if (tempdownloadEntry.name.endsWith(".mp3") || tempdownloadEntry.name.endsWith(".mp4") || tempdownloadEntry.name.endsWith(".m4a")) {
            String[] f = tempdownloadEntry.name.split("\\.m");
            name = f[0];
        }
        new MaterialDialog.Builder(activity).backgroundColor(context.getResources().getColor(R.color.white))
                .title(R.string.rename)
                .titleColor(context.getResources().getColor(R.color.darkGray))
                .inputType((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS))
                .contentColor(context.getResources().getColor(R.color.darkGray))
                .positiveText(R.string.confirm)
                .positiveColor(context.getResources().getColor(R.color.colorPrimary))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        String et_title = dialog.getInputEditText().getText().toString();
                        // Rejects ':' and '/', since '/' would be read as a folder separator in
                        // the new path.
                        if (et_title.contains(":") || et_title.contains("/")) {
                            ToastFactory.showLongToast(context, "Can not contains : or / ");
                            return;
                        }
                        // An empty name, or one equal to the current name without its extension,
                        // closes the dialog without changes: for "clip.mp4", typing "clip" does
                        // nothing.
                        if (StringUtils.isEmpty(et_title) || et_title.equals(FileUtil.getFileNameNoEx(tempdownloadFile.getName())))
                            return;
                        // The new file always goes in the app's video folder with .mp4 added:
                        // typing "trip" gives VIDEO_PATH/trip.mp4, whatever the old extension was.
                        String videoPath = MyApplication.getInstance().getVIDEO_PATH() + File.separator + et_title + ".mp4";
                        File newFile = new File(videoPath);
                        // An existing target is never overwritten, and a failed renameTo leaves
                        // the entry unchanged.
                        if (newFile.exists()) {
                            ToastFactory.showToast(context, context.getString(R.string.file_already_exist));
                        } else if (!tempdownloadFile.renameTo(newFile)) {
                            ToastFactory.showToast(context, "rename failed");
                        } else {
                            // The entry's name and path are stored with newOrUpdate only once the
                            // file has moved, so the next load shows the new name.
                            tempdownloadEntry.name = newFile.getName();
                            LogUtils.i("newFile.getName()===" + newFile.getName());
                            tempdownloadEntry.path = videoPath;
                            LogUtils.i("path===" + tempdownloadEntry.path);
                            DownloadManager.getInstance(context).newOrUpdate(tempdownloadEntry);
                            fetchData();
                        }
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .alwaysCallInputCallback()
                .input(getResources().getString(R.string.input), name, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        if (TextUtils.isEmpty(input)) {
                            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                        } else {
                            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                        }
                    }
                })
                .show();
    }


    @Override
    public void initData() {
        // Sets up the layout, the folder DAO, the status bar colour and the download manager, then
        // registers the completion receiver.
        setContentLayout(R.layout.activity_video_folder);
        videoFolderDao = new VideoFolderDao(context);
        downloadEntries = new ArrayList<>();
        Window w = activity.getWindow();
        // The window must not be translucent and must draw system bar backgrounds, or
        // setStatusBarColor below has no effect.
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            w.setStatusBarColor(getResources().getColor(R.color.drawer_background));
        }
        mDownloadManager = DownloadManager.getInstance(activity);
        initReceiver();
    }

    @Override
    public void fetchData() {
        if (!isloading) {
            isloading = true;
            // Both content views are hidden and the spinner runs until message 1 decides whether
            // the list or the empty layout is shown.
            emptyLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            progressView.start();
            now_folder = getString(R.string.default_folder);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The query runs on this worker thread, and its result is reversed from query
                    // order before display.
                    downloadEntries = DownloadManager.getInstance(context).queryAllCompletedEntriesByVideo();
                    Collections.reverse(downloadEntries);
                    LogUtils.i("文件个数==="+downloadEntries.size());
                    // Each entry is swapped for a fresh lookup by id when that lookup is not null;
                    // removing and re-adding at the same index keeps the size and order, so i
                    // stays valid.
                    for (int i = 0; i < downloadEntries.size(); i++) {
                        DownloadEntry entry = mDownloadManager.queryDownloadEntry(downloadEntries.get(i).id);
                        if (entry != null) {
                            downloadEntries.remove(i);
                            downloadEntries.add(i, entry);
                        }
                    }
                    try {
                        // The result is sent at least half a second after the load starts, so the
                        // spinner is on screen for at least that long.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Views may only be touched on the main thread, so the worker hands the result
                    // to the handler instead of updating the list itself.
                    handler.sendEmptyMessage(1);
                }
            }).start();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 1 with RESULT_OK; the chosen folder comes from the FOLDER_NAME
        // extra, and the move happens only if moveEntry is set.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            String folderName = data.getStringExtra("FOLDER_NAME");
            if (moveEntry != null) {
                videoFolderDao.moveToFolder(folderName, moveEntry);
                fetchData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Add video opens the search screen and finishes the host activity; the disclaimer opens
        // on top of it.
        switch (v.getId()) {
            case R.id.add_video:
                startActivity(new Intent(activity, SearchActivity.class));
                activity.finish();
                break;
            case R.id.text_disclaimer_of_liability_rela:
                startActivity(new Intent(activity, DisclaimerActivity.class));
                break;
        }
    }

    /**
     * Binds DownloadEntry rows using the list reference that downloadEntries held when the adapter
     * was built.
     */
    class Adapter extends BaseQuickAdapter<DownloadEntry, BaseViewHolder> {

        public OnMoreClickListener onMoreClickListener;

        public Adapter(int layoutResId) {
            super(layoutResId, downloadEntries);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final DownloadEntry item) {
            RelativeLayout root = AdapterUtils.getAdapterView(helper.getConvertView(), R.id.root);
            ImageView img = AdapterUtils.getAdapterView(helper.getConvertView(), R.id.img);
            ImageView img_video_more = AdapterUtils.getAdapterView(helper.getConvertView(), R.id.img_video_more);
            TextView video_name = AdapterUtils.getAdapterView(helper.getConvertView(), R.id.video_name);
            TextView video_size = AdapterUtils.getAdapterView(helper.getConvertView(), R.id.video_size);
            // The file is resolved from the entry name through DownloadConfig, the same lookup
            // used by play, save, share and rename.
            final File file = DownloadConfig.getConfig().getDownloadFile(item.name);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tempdownloadEntry = item;
                    tempdownloadFile = file;
                    // Only completed entries play; the file's absolute path goes to the player as
                    // the URL extra.
                    if (item.status == DownloadEntry.DownloadStatus.completed) {
                        Intent it = new Intent(activity, VideoLocalPlayActivity.class);
                        it.putExtra("URL", file.getAbsolutePath());
                        startActivity(it);
                    }

                }
            });
            root.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(item);
                    // Returning true marks the long press as handled, so the row's click listener
                    // does not also start playback.
                    return true;
                }
            });
            // Glide loads the row thumbnail from the video file's path.
            Glide.with(context).load(file.getPath()).into(img);
            // The size comes from the entry's totalLength, shown as a short human-readable string.
            video_size.setText(Formatter.formatShortFileSize(context, item.totalLength));
            video_name.setText(item.name);

            img_video_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.i("posiion===" + helper.getLayoutPosition());
                    // The listener is called without a null check, so setMoreClickListener must
                    // run before the adapter binds rows, as the handler does before setAdapter.
                    onMoreClickListener.onClick(v, helper.getLayoutPosition());
                }
            });


        }

        public void setMoreClickListener(OnMoreClickListener moreClickListener) {
            onMoreClickListener = moreClickListener;
        }
    }


    /**
     * Callback from a row's more button to the fragment, carrying the row's layout position.
     */
    public interface OnMoreClickListener {
        public void onClick(View view, int position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that initData registered on the activity, so it stops getting
        // broadcasts once the fragment is gone.
        progressView.hide();
        activity.unregisterReceiver(receiver);
    }

    @Override
    public void initView() {
        // Finds the views that fetchData and the handler use and wires the two buttons to this
        // fragment's onClick.
        initToolbar();
        emptyLayout = (RelativeLayout) findView(R.id.empty_layout);
        mRecyclerView = (RecyclerView) findView(R.id.recyclerView);
        // Vertical, non-reversed list with a divider drawable between rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayout.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(R.drawable.festibr_shape_recycler_linear_devider)));
        progressView = (EasyProgressView) findView(R.id.progressView);
        findView(R.id.text_disclaimer_of_liability_rela).setOnClickListener(this);
        findView(R.id.add_video).setOnClickListener(this);
    }


}
