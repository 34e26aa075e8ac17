package org.telvofen.tpvcamerapanel.androidnative.internal.album.customvideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The album's video surface; its controls are a UniversalMediaController.
 */
public class UniversalVideoView extends VideoView {
    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
