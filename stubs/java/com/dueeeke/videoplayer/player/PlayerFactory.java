/* Stand-in for DKPlayer 3.2.6 (not served here): only the members this app calls. */
package com.dueeeke.videoplayer.player;

/**
 * Names the player engine a VideoView should use. The stand-in VideoView has no engine (it
 * decodes nothing), so it only keeps the factory it is given.
 */
public abstract class PlayerFactory {
}
