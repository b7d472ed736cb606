/* Stand-in for DKPlayer 3.2.6 (not served here): only the members this app calls. */
package com.dueeeke.videoplayer.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The layer drawn over a VideoView: it holds the control components, stacks their views and
 * passes them the player's state changes.
 */
public abstract class BaseVideoController extends FrameLayout {

    private final List<IControlComponent> components = new ArrayList<>();
    private VideoView player;
    private int playState = VideoView.STATE_IDLE;
    private int playerState = VideoView.PLAYER_NORMAL;

    public BaseVideoController(Context context) {
        super(context);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Adds components in order; a later one lies on top of an earlier one. */
    public void addControlComponent(IControlComponent... added) {
        for (IControlComponent component : added) {
            if (component == null || components.contains(component)) {
                continue;
            }
            components.add(component);
            component.attach(this);
            if (component.getView() != null && component.getView().getParent() == null) {
                addView(component.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            component.onPlayStateChanged(playState);
            component.onPlayerStateChanged(playerState);
        }
    }

    /** The player this controller was given to with VideoView.setVideoController, or null. */
    public VideoView getPlayer() {
        return player;
    }

    /** Called by VideoView.setVideoController. */
    public void setMediaPlayer(VideoView videoView) {
        player = videoView;
    }

    /** Called by VideoView on every play state change. */
    public void setPlayState(int state) {
        playState = state;
        for (IControlComponent component : new ArrayList<>(components)) {
            component.onPlayStateChanged(state);
        }
    }

    /** Called by VideoView when it enters or leaves full screen. */
    public void setPlayerState(int state) {
        playerState = state;
        for (IControlComponent component : new ArrayList<>(components)) {
            component.onPlayerStateChanged(state);
        }
    }
}
