package net.wellenia.js;

public interface JsMediaInterface {
	/**
	 * 本地视频窗播放器寻轨
	 */
	public void seekTo(int msec);

	/**
	 * 本地视频窗暂停
	 */
	public void pause();

	/**
	 * 本地视频窗重新播放
	 */
	public void start();

	/**
	 * 停止播放器控制
	 */
	public void stopPlayback();
	
	/**
	 * 设置本地视频窗播放源
	 * @param path 播放地址，格式为 rtsp://stream.example/live
	 */
	public void setVideoPath(String path);
	
	/**
	 * 设置本地视频窗口大小
	 * @param x     窗口开始坐标X
	 * @param y     窗口开始坐标Y
	 * @param width 窗口大小宽度
	 * @param height 窗口大小高度
	 */
	public void setVideoWindow(int x, int y,int width, int height);
	
	/**
	 * 设置遥控键提高音量
	 * @return 当前音量参数
	 */
	public double addVolume();
	
	/**
	 * 设置遥控键降低音量
	 * @return 当前音量参数
	 */
	public double lowerVolume();

	/**
	 * 切换播放器大小, MINI全屏
	 */
	public boolean switchVideoWindow();
	
	/**
	 * 客户端控件静音
	 */
	public boolean mute();
	
	/**
	 * 处理直播+回看返回播放时间刻度
	 */
	public void setVideoClips(int startTime,int endTime);
	

}
