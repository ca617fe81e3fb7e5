package callback;

/**
 * 播放器状态信息监听
 */
public interface PlayerListener {

    /**
     * 发生错误
     *
     * @param mediaPlayer mediaPlayer
     * @param extra extra
     */
    void onError(int mediaPlayer, int extra);

    /**
     * 生成消息
     *
     * @param mediaPlayer mediaPlayer
     * @param extra extra
     */
    void onInfo(int mediaPlayer, int extra);

    /**
     * 准备完成
     */
    void onPrepared();

    /**
     * 分辨率变化
     *
     * @param width width
     * @param height height
     */
    void onVideoSizeChanged(int width, int height);
}
