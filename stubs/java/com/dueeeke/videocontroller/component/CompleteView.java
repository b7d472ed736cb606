/* Stand-in for DKPlayer 3.2.6 (not served here): only the members this app calls. */
package com.dueeeke.videocontroller.component;

import android.content.Context;

import com.dueeeke.videoplayer.player.VideoView;

/** Shown when playback has completed; its replay button plays the video again from the start. */
public class CompleteView extends RestartView {

    public CompleteView(Context context) {
        super(context, "重新播放", VideoView.STATE_PLAYBACK_COMPLETED);
    }
}
