/* Stand-in for DKPlayer 3.2.6 (not served here): only the members this app calls. */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;

import java.util.ArrayList;
import java.util.List;

/**
 * A video player without an engine: it decodes and draws nothing, but keeps what a player keeps.
 * It holds the URL, goes through the play states (start: PREPARING, then PREPARED and PLAYING
 * on the main thread; pause, resume, release, completion), tells its controller and listeners of
 * every change, and keeps the playback position. While playing, the position grows with
 * SystemClock.uptimeMillis() (so under Robolectric it moves when the test moves the clock), and
 * seekTo moves it. The length of the clip is unknown (0) unless setDuration is called; when it is
 * known, playback completes when the position reaches it.
 */
public class VideoView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    /** Told of play state changes (STATE_*) and screen state changes (PLAYER_*). */
    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    /** An OnStateChangeListener that ignores everything; override what is needed. */
    public static class SimpleOnStateChangeListener implements OnStateChangeListener {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private BaseVideoController controller;
    private PlayerFactory playerFactory;
    private String url;
    private int playState = STATE_IDLE;
    private int playerState = PLAYER_NORMAL;
    private long position;
    private long playingSince;
    private long duration;

    private final Runnable prepared = new Runnable() {
        @Override
        public void run() {
            if (playState != STATE_PREPARING) {
                return;
            }
            setPlayState(STATE_PREPARED);
            play();
        }
    };

    private final Runnable completed = new Runnable() {
        @Override
        public void run() {
            if (playState != STATE_PLAYING) {
                return;
            }
            position = duration;
            setPlayState(STATE_PLAYBACK_COMPLETED);
        }
    };

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setPlayerFactory(PlayerFactory playerFactory) {
        this.playerFactory = playerFactory;
    }

    /** Puts the controller over the player, replacing any earlier one. */
    public void setVideoController(BaseVideoController videoController) {
        if (controller != null) {
            removeView(controller);
            controller.setMediaPlayer(null);
        }
        controller = videoController;
        if (controller != null) {
            if (controller.getParent() instanceof ViewGroup) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            controller.setMediaPlayer(this);
            controller.setPlayState(playState);
            controller.setPlayerState(playerState);
        }
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Starts playing the URL from the beginning. Idle, failed or finished: prepares (PREPARING now,
     * PREPARED and PLAYING on the main thread). Paused: resumes. Otherwise nothing happens.
     * Without a URL the player goes to STATE_ERROR.
     */
    public void start() {
        if (playState == STATE_PAUSED) {
            resume();
            return;
        }
        if (playState != STATE_IDLE && playState != STATE_ERROR
                && playState != STATE_PLAYBACK_COMPLETED) {
            return;
        }
        position = 0;
        if (TextUtils.isEmpty(url)) {
            setPlayState(STATE_ERROR);
            return;
        }
        setPlayState(STATE_PREPARING);
        handler.post(prepared);
    }

    /** Pauses when playing; the position stays where it was. */
    public void pause() {
        if (playState != STATE_PLAYING) {
            return;
        }
        position = getCurrentPosition();
        handler.removeCallbacks(completed);
        setPlayState(STATE_PAUSED);
    }

    /** Plays on from where it paused (or from PREPARED). */
    public void resume() {
        if (playState != STATE_PAUSED && playState != STATE_PREPARED) {
            return;
        }
        play();
    }

    /** Stops playing and goes back to idle (position 0, normal screen); the URL is kept. */
    public void release() {
        handler.removeCallbacks(prepared);
        handler.removeCallbacks(completed);
        position = 0;
        if (playerState == PLAYER_FULL_SCREEN) {
            stopFullScreen();
        }
        if (playState != STATE_IDLE) {
            setPlayState(STATE_IDLE);
        }
    }

    /**
     * Moves the position (milliseconds), kept within 0 and the duration when that is known.
     * Only while prepared, playing or paused; reaching the duration while playing completes.
     */
    public void seekTo(long pos) {
        if (playState != STATE_PREPARED && playState != STATE_PLAYING && playState != STATE_PAUSED) {
            return;
        }
        position = Math.max(0, duration > 0 ? Math.min(pos, duration) : pos);
        if (playState == STATE_PLAYING) {
            playingSince = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    /** Position in milliseconds. */
    public long getCurrentPosition() {
        if (playState == STATE_PLAYING) {
            long now = position + SystemClock.uptimeMillis() - playingSince;
            return duration > 0 ? Math.min(now, duration) : now;
        }
        return position;
    }

    /** Length of the clip in milliseconds; 0 while unknown. */
    public long getDuration() {
        return duration;
    }

    /**
     * Stand-in only: sets the length of the clip (a real player reads it from the media, which
     * this one does not decode). 0 means unknown, and playback then never completes by itself.
     */
    public void setDuration(long duration) {
        this.duration = Math.max(0, duration);
        if (playState == STATE_PLAYING) {
            seekTo(getCurrentPosition());
        }
    }

    public int getCurrentPlayState() {
        return playState;
    }

    public boolean isPlaying() {
        return playState == STATE_PLAYING;
    }

    public void startFullScreen() {
        if (playerState == PLAYER_FULL_SCREEN) {
            return;
        }
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    public void stopFullScreen() {
        if (playerState != PLAYER_FULL_SCREEN) {
            return;
        }
        setPlayerState(PLAYER_NORMAL);
    }

    public boolean isFullScreen() {
        return playerState == PLAYER_FULL_SCREEN;
    }

    /** Leaves full screen and returns true; returns false when not in full screen. */
    public boolean onBackPressed() {
        if (isFullScreen()) {
            stopFullScreen();
            return true;
        }
        return false;
    }

    private void play() {
        playingSince = SystemClock.uptimeMillis();
        setPlayState(STATE_PLAYING);
        scheduleCompletion();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completed);
        if (duration > 0) {
            handler.postDelayed(completed, Math.max(0, duration - getCurrentPosition()));
        }
    }

    private void setPlayState(int state) {
        playState = state;
        if (controller != null) {
            controller.setPlayState(state);
        }
        for (OnStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStateChanged(state);
        }
    }

    private void setPlayerState(int state) {
        playerState = state;
        if (controller != null) {
            controller.setPlayerState(state);
        }
        for (OnStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(state);
        }
    }
}
