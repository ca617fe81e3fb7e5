package callback;

/**
 * 播放器状态信息监听
 */
public interface PlayerListener {

    /**
     * 发生错误
     *
     * @param what what
     * @param extra extra
     */
    void onError(int what, int extra);

    /**
     * 生成消息
     *
     * @param what what
     * @param extra extra
     */
    void onInfo(int what, int extra);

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
