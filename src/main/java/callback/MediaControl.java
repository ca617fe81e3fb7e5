package callback;

/**
 * 媒体控制器
 */
public interface MediaControl {
    /**
     *     开始播放
     */
    void start();

    /**
     * 暂停播放
     */
    void pause();

    /**
     * 获取当前播放位置
     *
     * @return int
     */
    int getCurrentPosition();

    /**
     * 获取时长
     *
     * @return int
     */
    int getDuration();
}
