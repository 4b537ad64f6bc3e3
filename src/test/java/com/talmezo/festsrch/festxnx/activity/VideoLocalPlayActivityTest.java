/*
 * Opens the local player with a file path under "URL" and checks that its VideoView took that path
 * and was started.
 */
package com.talmezo.festsrch.festxnx.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.talmezo.festsrch.festxnx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoLocalPlayActivityTest {

    @Test
    public void localPlayerPlaysTheGivenFile() {
        String path = "/sdcard/Video Downloader/Video Downloader/clip.mp4";
        VideoLocalPlayActivity player = Robolectric.buildActivity(VideoLocalPlayActivity.class,
                new Intent().putExtra("URL", path)).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(path, video.getVideoPath());
        // START means start() was called on the view, not only that the path was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
