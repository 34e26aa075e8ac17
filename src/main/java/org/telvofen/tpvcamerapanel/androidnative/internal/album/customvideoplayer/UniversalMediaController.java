/*
 * Inflates a control bar and drives the UniversalVideoView given through setMediaPlayer. That call
 * must come before any control is touched, because every handler dereferences mPlayer. Both play
 * buttons share one toggle that starts or pauses the player and then calls update, which syncs the
 * buttons and restarts the progress runnable. The runnable reposts itself every 500 ms only while
 * the video plays, so the labels and seek bar freeze once it pauses or ends. Dragging the seek bar
 * seeks the player directly.
 */
package org.telvofen.tpvcamerapanel.androidnative.internal.album.customvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import java.util.Locale;

import org.telvofen.tpvcamerapanel.databinding.UvvPlayerControllerBinding;

/**
 * Play/pause, position and seek bar for a UniversalVideoView.
 */
public class UniversalMediaController extends FrameLayout {
    private final UvvPlayerControllerBinding mBinding;
    private UniversalVideoView mPlayer;

    /**
     * Positions and duration are in milliseconds, the same unit as the seek bar's max.
     */
    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            int position = mPlayer.getCurrentPosition();
            int duration = mPlayer.getDuration();
            mBinding.hasPlayed.setText(format(position));
            mBinding.duration.setText(format(duration));
            // VideoView reports -1 before the video is prepared, and this clamps it to 0.
            mBinding.seekbar.setMax(Math.max(duration, 0));
            mBinding.seekbar.setProgress(position);
            if (mPlayer.isPlaying()) {
                postDelayed(this, 500);
            }
        }
    };

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBinding = UvvPlayerControllerBinding.inflate(LayoutInflater.from(context), this, true);
        View.OnClickListener toggle = v -> {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
            update();
        };
        mBinding.turnButton.setOnClickListener(toggle);
        mBinding.centerPlayBtn.setOnClickListener(toggle);
        mBinding.seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // setProgress in the runnable also fires this callback, but with fromUser false;
                // without the check, every tick would seek.
                if (fromUser) {
                    mPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setMediaPlayer(UniversalVideoView player) {
        mPlayer = player;
        // The loading view stays visible until the player is prepared or fails.
        mBinding.loadingLayout.setVisibility(View.VISIBLE);
        player.setOnPreparedListener(mp -> {
            mBinding.loadingLayout.setVisibility(View.GONE);
            update();
        });
        player.setOnCompletionListener(mp -> update());
        player.setOnErrorListener((mp, what, extra) -> {
            mBinding.loadingLayout.setVisibility(View.GONE);
            mBinding.errorLayout.setVisibility(View.VISIBLE);
            // Returning true marks the error as handled, so VideoView shows no dialog of its own
            // and the completion listener is not called.
            return true;
        });
    }

    private void update() {
        mBinding.turnButton.setSelected(mPlayer.isPlaying());
        mBinding.centerPlayBtn.setVisibility(mPlayer.isPlaying() ? View.GONE : View.VISIBLE);
        // Removing any pending run first keeps a single 500 ms chain alive instead of adding one
        // more per toggle.
        removeCallbacks(mProgress);
        mProgress.run();
    }

    private static String format(int ms) {
        // Negative values are clamped to 0. For example, 125000 ms is 125 s, which gives "02:05".
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
