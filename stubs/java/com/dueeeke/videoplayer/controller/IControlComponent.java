/* Stand-in for DKPlayer 3.2.6 (not served here): only the members this app calls. */
package com.dueeeke.videoplayer.controller;

import android.view.View;

/**
 * A part of the player's controls (prepare screen, control bar, title ...). It is added to a
 * BaseVideoController, which shows its view and tells it every play state and screen state change.
 */
public interface IControlComponent {

    /** Called once when the component is added; the controller gives access to the player. */
    void attach(BaseVideoController controller);

    View getView();

    /** One of the VideoView.STATE_* constants. */
    void onPlayStateChanged(int playState);

    /** VideoView.PLAYER_NORMAL or VideoView.PLAYER_FULL_SCREEN. */
    void onPlayerStateChanged(int playerState);
}
