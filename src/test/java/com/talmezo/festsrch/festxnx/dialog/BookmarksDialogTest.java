/*
 * Tests two dialogs shown over SettingActivity: BookmarksDialog refuses an empty title and then
 * hands the title and url to its listener, and DownloadTipsDialog shows its tip and closes on OK.
 */
package com.talmezo.festsrch.festxnx.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookmarksDialogTest {

    @Test
    public void emptyTitleIsRefusedAndAFilledPairIsHandedOn() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // An array, so the anonymous listener can write to it; both slots stay null until the
        // listener runs.
        final String[] result = new String[2];
        // The title starts empty while the url is filled, so the first confirm tests the title
        // check on its own.
        BookmarksDialog dialog = new BookmarksDialog(activity, "", "http://127.0.0.1/a.mp4");
        dialog.Myshow(new BookmarksDialog.OnResultListener() {
            @Override
            public void OnResult(Dialog d, String title, String url) {
                result[0] = title;
                result[1] = url;
                d.dismiss();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.text_confirm).performClick();
        assertEquals("The title can not be empty", ShadowToast.getTextOfLatestToast());
        // The refused confirm did not reach the listener.
        assertNull(result[0]);

        ((EditText) dialog.findViewById(R.id.title_edit)).setText("Clip");
        dialog.findViewById(R.id.text_confirm).performClick();
        // The typed title and the url given to the constructor are passed on unchanged.
        assertEquals("Clip", result[0]);
        assertEquals("http://127.0.0.1/a.mp4", result[1]);
    }

    @Test
    public void downloadTipsShowTheTipAndCloseOnOk() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        DownloadTipsDialog dialog = new DownloadTipsDialog(activity);
        dialog.Myshow();
        assertEquals(activity.getString(R.string.download_tips), ((TextView) dialog.findViewById(R.id.text_tips)).getText().toString());
        dialog.findViewById(R.id.btn_OK).performClick();
        // The OK button dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
