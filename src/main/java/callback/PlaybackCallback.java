package callback;

/**
 * 视频状态回调
 */
public interface PlaybackCallback {

    /**
     * 播放开始回调
     */
    void onStart();

    /**
     * 进度回调
     *
     * @param milliseconds 当前进度，毫秒
     */
    void onProgress(int milliseconds);

    /**
     * 播放暂停、停止回调
     */
    void onPause();

    /**
     * 播放完成回调
     */
    void onComplete();
}
