/*
 * Drives the My videos tab of VideoManageActivity over a single stored clip. storeClip writes a
 * 3-byte file and its completed entry, more opens a row's more sheet and taps an item by its text,
 * and rename fills in and confirms the name dialog. The first test goes through long press,
 * refused and failed renames, a good rename, save to album, delete and the disclaimer link in
 * order, each step using the state the step before it left. The second test checks that a save
 * still finishes after the screen is destroyed.
 */
package com.talmezo.festsrch.festxnx.fragment;

import static com.talmezo.festsrch.festxnx.Ui.clickText;
import static com.talmezo.festsrch.festxnx.Ui.fragment;
import static com.talmezo.festsrch.festxnx.Ui.prepareVideoManager;
import static com.talmezo.festsrch.festxnx.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norvevex.downloader.DownloadConfig;
import com.norvevex.downloader.DownloadManager;
import com.norvevex.downloader.entities.DownloadEntry;
import com.talmezo.festsrch.festxnx.MyApplication;
import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.activity.DisclaimerActivity;
import com.talmezo.festsrch.festxnx.activity.VideoManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FragmentVideoDownloadedVideoTest {

    /**
     * Set by each test before more is called, since more reads its list.
     */
    private FragmentVideoDownloadedVideo tab;

    @Test
    public void listsRenamesSavesToAlbumAndDeletesAVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadEntry entry = storeClip(app);
        File file = DownloadConfig.getConfig().getDownloadFile(entry.name);
        VideoManageActivity activity = Robolectric.setupActivity(VideoManageActivity.class);
        tab = fragment(activity, FragmentVideoDownloadedVideo.class);
        // The tab loads in the background, so the test waits until the one row is bound.
        waitFor(() -> tab.mRecyclerView.getChildCount() == 1);

        // A long press is consumed: it asks to delete and does not also open the player.
        assertTrue(tab.mRecyclerView.getChildAt(0).performLongClick());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        // The negative button cancels the delete, so the file stays.
        assertTrue(file.exists());

        more("Rename");
        rename("a/b");
        // A name containing "/" is refused with a toast and the file is left alone.
        assertEquals("Can not contains : or / ", ShadowToast.getTextOfLatestToast());
        assertTrue(file.exists());
        // A file that cannot be moved keeps the stored name.
        File away = new File(file.getParentFile(), "away");
        // With the file moved away the next rename has nothing to move, so it must fail and leave
        // "clip.mp4" stored in the entry.
        assertTrue(file.renameTo(away));
        more("Rename");
        rename("lost");
        assertEquals("rename failed", ShadowToast.getTextOfLatestToast());
        assertEquals("clip.mp4", DownloadManager.getInstance(app).queryDownloadEntry(entry.id).name);
        // Puts the file back so the rename that follows can succeed.
        assertTrue(away.renameTo(file));
        more("Rename");
        rename("trip");
        // The .mp4 extension is kept: "trip" becomes trip.mp4 in the video folder, and the old
        // file is gone.
        File renamed = new File(MyApplication.getInstance().getVIDEO_PATH(), "trip.mp4");
        assertTrue(renamed.exists() && !file.exists());
        // After the tab's reload finishes, the stored entry carries the new name.
        waitFor(() -> !tab.isloading && tab.mRecyclerView.getChildCount() == 1);
        assertEquals("trip.mp4", DownloadManager.getInstance(app).queryDownloadEntry(entry.id).name);

        more("Save to album");
        // The toast appears only after the tap returns, so the test waits for it; DCIM/Camera then
        // holds one copy of the 3 bytes.
        waitFor(() -> "Saved to album".equals(ShadowToast.getTextOfLatestToast()));
        File[] copies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        assertEquals(1, copies.length);
        assertEquals(3, copies[0].length());

        more("Delete");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Once the delete is confirmed, the empty view appears, the file is removed and no
        // completed video entry is left.
        waitFor(() -> tab.emptyLayout.getVisibility() == View.VISIBLE);
        assertFalse(renamed.exists());
        assertTrue(DownloadManager.getInstance(app).queryAllCompletedEntriesByVideo().isEmpty());

        // The empty view's disclaimer link opens the disclaimer, whose back button closes it.
        tab.findViewById(R.id.text_disclaimer_of_liability_rela).performClick();
        DisclaimerActivity disclaimer = Robolectric.buildActivity(DisclaimerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals(disclaimer.getString(R.string.disclaimer_of_liability), ((TextView) disclaimer.findViewById(R.id.title_text)).getText().toString());
        disclaimer.findViewById(R.id.title_back).performClick();
        // The title's back button finishes the disclaimer.
        assertTrue(disclaimer.isFinishing());
    }

    @Test
    public void saveToAlbumFinishesAfterTheScreenIsLeft() throws Exception {
        storeClip(RuntimeEnvironment.getApplication());
        // The controller is kept so the screen can be paused, stopped and destroyed while the save
        // is still running.
        ActivityController<VideoManageActivity> controller = Robolectric.buildActivity(VideoManageActivity.class).setup();
        tab = fragment(controller.get(), FragmentVideoDownloadedVideo.class);
        waitFor(() -> tab.mRecyclerView.getChildCount() == 1);
        more("Save to album");
        // The screen is left before the save reports back; the toast must still appear.
        controller.pause().stop().destroy();
        waitFor(() -> "Saved to album".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A completed clip.mp4 of 3 bytes in the download folder, as the downloader leaves it. */
    private static DownloadEntry storeClip(Application app) throws Exception {
        // initDir creates the download folder before the file is written into it.
        prepareVideoManager(app);
        MyApplication.getInstance().initDir();
        DownloadEntry entry = new DownloadEntry("http://127.0.0.1/clip.mp4");
        entry.name = "clip.mp4";
        entry.status = DownloadEntry.DownloadStatus.completed;
        entry.totalLength = 3;
        // try-with-resources closes the file before the entry is stored.
        try (FileOutputStream out = new FileOutputStream(DownloadConfig.getConfig().getDownloadFile(entry.name))) {
            out.write(new byte[]{1, 2, 3});
        }
        // Storing the entry is what makes the tab list the file.
        DownloadManager.getInstance(app).newOrUpdate(entry);
        return entry;
    }

    /** Opens the row's more sheet and taps one of its items. */
    private void more(String item) {
        // Position 0 is the only row in both tests.
        RecyclerView.ViewHolder row = tab.mRecyclerView.findViewHolderForAdapterPosition(0);
        row.itemView.findViewById(R.id.img_video_more).performClick();
        // Fails the test if the sheet has no shown item with exactly this text.
        assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }

    private void rename(String name) {
        // The latest dialog is the name dialog opened by the "Rename" item.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }
}
