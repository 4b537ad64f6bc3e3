/*
 * Plays a local video file with the platform's player controls, under the shared title bar showing
 * the file's name.
 */
package com.talmezo.festsrch.festxnx.activity;

import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.talmezo.festsrch.festxnx.R;
import com.talmezo.festsrch.festxnx.base.DefaultBaseActivity;

import java.io.File;

/**
 * Plays the local file whose path comes in the extra "URL".
 */
public class VideoLocalPlayActivity extends DefaultBaseActivity {

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_video_local_play);
    }

    @Override
    public void initViews() {
        // The extra is read without a check; the path is used for the title and the player.
        String path = getIntent().getStringExtra("URL");
        initTitleBar();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightButton.setVisibility(View.GONE);
        // Only the last part of the path is shown, for example "clip.mp4" for a path ending in
        // that name.
        titleText.setText(new File(path).getName());
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(path);
        // Playback starts right away; the MediaController gives the user pause and seek.
        videoView.start();
    }
}
