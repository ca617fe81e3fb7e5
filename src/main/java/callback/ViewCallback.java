package callback;

/**
 * 定义所有视频View通用方法
 */
public interface ViewCallback {

    /**
     * 开始
     */
    void onStart();

    /**
     * 播放进度更新
     *
     * @param curLength 当前进度
     * @param totalLength 总进度
     */
    void onProgressChanged(int curLength, int totalLength);

    /**
     * 音量更改
     *
     * @param curVolume 当前音量
     * @param maxVolume 总音量
     */
    void onVolumeChanged(int curVolume, int maxVolume);

    /**
     * 暂停
     */
    void onPause();
}
