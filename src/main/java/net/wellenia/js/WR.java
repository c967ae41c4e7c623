/*
 * Passes calls on to two registered callbacks: WRInterface for playback and device identifiers,
 * and WRHomeInterface for page navigation such as search, catalog and hot pages. It also keeps two
 * flags, whether the video window holds the real focus and whether home has been entered, and
 * isHome changes both together. Home-interface calls do nothing while no WRHomeInterface is
 * registered. The playback calls and realFocusPageFinished use their callback without a check, so
 * setWRInterface and setWRHomeInterface must run before them.
 */
package net.wellenia.js;

import net.wellenia.tools.MyLog;

public class WR {
	private static final String TAG = WR.class.getName();
	
	/**
	 * Target of the playback and ID calls; set through setWRInterface.
	 */
	private WRInterface wRInterface = null;
	//判断视频窗口是否是实焦点
	private boolean isActualFocus = false;
	
	private boolean isHome = false;

	
	/**
	 * Reports the flag that isActualFocus(boolean) sets and isHome() clears.
	 */
	public boolean isActualFocus() {
		return isActualFocus;
	}
	public void BackToHome(int back) {
		if (mWRHomeInterface != null)
			mWRHomeInterface.backHome(back);
	}
	
	public void backSearch(int current,int total){
		if (mWRHomeInterface != null)
			mWRHomeInterface.backSearch(current, total);
	}
	
	public interface WRInterface {
		/**
		 * 连接调用成功，代表可以初始化mediaplayer。
		 */
		public void jsonPlay(String streamurl, boolean bReset);

		public void isHome();

		public String getTVID();

		public String getUserKey();

	}

	// 调底层VOD播放器
	public void vodPlay(String programName) {
		// Passes the name as the stream argument with the reset flag on, the same as the
		// one-argument jsonPlay.
		wRInterface.jsonPlay(programName, true);
	}

	public void livePlay(String... datas) {
		
	}

	public void debug(String str) {
		long currentTime = System.currentTimeMillis();
		MyLog.i(TAG, currentTime + " callback:WR.debug(" + str + ")");
	}

	// 是否是当前真焦点，如果是false则是假焦点
	public void isActualFocus(boolean bActualFocus) {
		isActualFocus = bActualFocus;
	}

	// 调底层VOD播放器
	public void jsonPlay(String streamurl, boolean bReset) {
		System.out.println("WRInterface:jsonPlay(String jsonUrl, boolean isFree)..................");
		MyLog.i(TAG, "WR:jsonPlay(String jsonUrl, boolean isFree)");
		wRInterface.jsonPlay(streamurl, bReset);
	}

	// 调底层VOD播放器
	public void jsonPlay(String streamurl) {
		MyLog.i(TAG, "WR:jsonPlay(String jsonUrl)");
		wRInterface.jsonPlay(streamurl, true);
	}


	public String getTVID() {
		return wRInterface.getTVID();
	}

	public String getUserKey() {
		return wRInterface.getUserKey();
	}

	public void isHome() {
		MyLog.i(TAG, "WRInterface:isHome()..................");
		// Entering home also drops the real focus, so isActualFocus() reads false until
		// isActualFocus(true) is called again.
		this.isHome = true;
		this.isActualFocus = false;
		//底层播放器消失
		if (wRInterface != null) {
			wRInterface.isHome();
		}
		
	}

	public boolean getIsHome() {
		return this.isHome;
	}

	public void setIsHome(boolean b) {
		this.isHome = b;
	}

	public void setWRInterface(WRInterface wRInterface) {
		this.wRInterface = wRInterface;
	}

	public void clear() {
		// Resets only the home flag; the focus flag and the registered callbacks stay as they are.
		this.isHome = false;
	}
	//新页面通用焦点
	public void openRealFocus(String playURL){
		if (mWRHomeInterface != null)
			mWRHomeInterface.openRealFocus(playURL);
	}
	
	public void openSearch(){
		if (mWRHomeInterface != null)
			mWRHomeInterface.openSearch();
	}
	
	public void openCatalog(String channelID){
		if (mWRHomeInterface != null)
			mWRHomeInterface.openCatalog(channelID);
	}
	
	public void openHotPage(String programCode){
		if (mWRHomeInterface != null)
			mWRHomeInterface.openHotPage(programCode);
	}
	
	public void realFocusPageFinished(){
		mWRHomeInterface.realFocusPageFinished();
	}
	
	public void seleInquiry(String channelName,String inquiryCode){
		if (mWRHomeInterface != null)
			mWRHomeInterface.seleInquiry(channelName, inquiryCode);
	}
	
	public interface WRHomeInterface {
		public void openRealFocus(String programCode);
		
		public void openSearch();
		
		public void openCatalog(String channelID);
		
		public void realFocusPageFinished();
		
		public void seleInquiry(String channelName,String inquiryCode);
		
		public void keyBack(boolean b);
		
		public void openHotPage(String programCode);
		
		public void closeHotPage();

		public void backHome(int back);
		
		public void backSearch(int searchResult,int currentIndex);
	}

	/**
	 * Receives every navigation call; stays null until setWRHomeInterface.
	 */
	private WRHomeInterface mWRHomeInterface;

	public void setWRHomeInterface(WRHomeInterface Wrinterface) {
		mWRHomeInterface = Wrinterface;
	}
	//焦点是否在新页上
	public void keyBack(boolean b) {
		if (mWRHomeInterface != null)
			mWRHomeInterface.keyBack(b);
	}
	
	public void closeHotPage() {
		if (mWRHomeInterface != null)
			mWRHomeInterface.closeHotPage();
	}

}
