/* Stand-in for DKPlayer 3.2.6 (not served here): only the members this app calls. */
package com.dueeeke.videocontroller.component;

import android.content.Context;

import com.dueeeke.videoplayer.player.VideoView;

/** Shown when the player failed (e.g. no URL); its retry button starts the player again. */
public class ErrorView extends RestartView {

    public ErrorView(Context context) {
        super(context, "视频播放异常，点击重试", VideoView.STATE_ERROR);
    }
}
