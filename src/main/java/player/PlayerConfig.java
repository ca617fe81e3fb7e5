/*
 * Plain holder of eight boolean playback flags, all false when built with the no-argument
 * constructor. The copy constructor duplicates each flag so the copy can be changed on its own.
 */
package player;

/**
 * 播放配置信息类
 */
public class PlayerConfig {

    /**
     * 自动播放
     */
    public boolean autoPlay;

    /**
     * 循环播放
     */
    public boolean looping;

    /**
     * 静音/播放
     */
    public boolean muted;

    /**
     * 是否已经准备完成
     */
    public boolean prepared;

    /**
     * 是否播放完成
     */
    public boolean completed;

    /**
     * 是否播放错误
     */
    public boolean error;

    /**
     * 是否正在缓冲
     */
    public boolean buffering;

    /**
     * 是否全屏
     */
    public boolean fullScreen;

    public PlayerConfig() {}

    /**
     * 复制一份新的配置信息
     *
     * @param playerConfig old
     */
    public PlayerConfig(PlayerConfig playerConfig) {
        // A field added to this class must also be copied here, or every copy gets it as false.
        autoPlay = playerConfig.autoPlay;
        looping = playerConfig.looping;
        muted = playerConfig.muted;
        prepared = playerConfig.prepared;
        completed = playerConfig.completed;
        error = playerConfig.error;
        buffering = playerConfig.buffering;
        fullScreen = playerConfig.fullScreen;
    }
}
