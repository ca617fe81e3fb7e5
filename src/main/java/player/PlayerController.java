/*
 * Abstract base for player wrappers: subclasses supply setVolume with separate left and right
 * levels.
 */
package player;

/**
 * 播放器控制接口
 */
public abstract class PlayerController {

    public abstract void setVolume(int leftVolume, int rightVolume);
}
