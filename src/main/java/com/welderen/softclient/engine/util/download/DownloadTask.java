/*
 * Tracks one download as string entries in the inherited DataEntity map ("Url", "Size",
 * "Downloaded_Size", "State" and others) and persists them through DownDBModel. taskStart moves a
 * waiting task to started, creates a DownloadFile, a DownloadEngine and a PactListRun, and passes
 * itself to the runner's execute. run resumes from bytes already on disk, connects, picks a save
 * directory by type, creates the file and starts the transfer. Its finally block releases the
 * engine and file and calls complete, which reports to the owning TaskInterface. pause, stop and
 * taskWait each set a state and tear down the same resources.
 */
package com.welderen.softclient.engine.util.download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.welderen.softclient.engine.util.container.DataEntity;
import com.welderen.softclient.engine.util.download.db.DownDBModel;
import com.welderen.softclient.engine.util.interfaces.PactListRun;
import com.welderen.softclient.engine.util.interfaces.RunInterface;
import com.welderen.softclient.engine.util.service.DownloadService;

public class DownloadTask extends DataEntity implements RunInterface,DEInterface{
	/**
	 * Version number
	 */
	private static final long serialVersionUID = 3085427199566429379L;
	/**
	 * State codes are stored as strings under "State". taskStart accepts only STATE_WAIT, and
	 * error leaves PAUSE, STOP and WAIT untouched.
	 */
	public static final int STATE_WAIT = 0;
	public static final int STATE_START = 1;
	public static final int STATE_PAUSE = 2;
	public static final int STATE_COMPLETE = 3;
	public static final int STATE_ERROR = 4;
	public static final int STATE_STOP = 5;
	
	public static final int TYPE_PRIORITY_GENERAL = 1;//Priority
	public static final int TYPE_PRIORITY_HIGH = 2; //High priority
	
	/**
	 * Cap on tasks started at once, enforced by DownloadTaskList.startTaskList.
	 */
	public static final int DOWNLOAD_THREAD_NUMBER = 3;//Maximum number of downloads
	
	/**
	 * DownloadTaskList.addTask compares the parsed "Type" against this value.
	 */
	public static final int DOWNLOAD_PATH_SYSTEM = 101;//Default path to save the file
	public static final int DOWNLOAD_PATH_SDCARD = 102;//The path to save files（After determining sdcard）
	
	/**
	 * Static, so every constructor overwrites it and all tasks share the Context passed most
	 * recently; the database, file and broadcast calls use it.
	 */
	private static Context mContext = null;
	
	private TaskInterface taskInterface = null;
	private FeedbackInterface feedbackInterface = null;
	private PactListRun pactListRun = null;
	private DownloadEngine downloadEngine = null;
	private DownloadFile file = null;
	
	/**
	 * Caches the text built by getFileSizeUnits once it is positive.
	 */
	private String fileSize = null;
	/**
	 * Created by the three-argument constructor and printed in DownloadTaskList log lines.
	 */
	public Object object = null;
	
	/**
	 * Sets only the shared context: no map defaults or callbacks, so any method that reaches
	 * taskInterface or feedbackInterface needs the three-argument form.
	 */
	public DownloadTask(Context mContext) {
		DownloadTask.mContext = mContext;
	}
	/**
	 * The function Start, data initialization
	 */
	public DownloadTask(Context mContext, TaskInterface taskInterface,
			FeedbackInterface feedbackInterface) {
		DownloadTask.mContext = mContext;
		
		// Seeds each key so the getters find an entry before the task is filled from a Bundle or
		// cursor.
		put("_id", 0);
		put("ImgUrl",""); 
		put("Title", ""); 
		put("Url", "");
		put("Type", "");
		put("State", "");
		put("Size", "");
		put("Downloaded_Size", "");
		put("Local_Path", "");
		
		this.taskInterface = taskInterface;
		this.feedbackInterface = feedbackInterface;
		
		object = new Object();
	}
	/**
	 * The task has been downloaded
	 */
	private void complete() {
		// Completion needs a known total and a downloaded count that reaches it. For example, Size
		// 5000 with Downloaded_Size 5000 completes, while Size 0 never does.
		if (getFileSize() > 0 && getFileSize() <= getDownloadSize()) {
			setState(STATE_COMPLETE);
//			Remove from the list of unfinished
			taskInterface.taskComplete(this);
			// While DownloadService.getDownAPK() is true, the toast, feedback code -3 and media
			// rescan are skipped.
			if (!DownloadService.getDownAPK()) {
				feedbackInterface.tipToast("\u00ca\u00f1\u00e1\u2030\u00aa\u2202\u00c2\u2211\u2264\u00c1\u00aa\u00e8\u2030\u220f\u00e3\u00cb\u03a9\u03a9\u00c2\u00c6\u00e5\u00ca\u00d8\u00ef!");
				feedbackInterface.feedBack(-3);
				scanSdCard();
			}
		}
		
		// endRun runs whether or not the task completed, so the list frees its slot after success,
		// error and teardown alike.
		taskInterface.endRun(this);
	}
	
	/**
	 * The task has failed
	 */
	private void error() {
		// pause, stop and taskWait set their state before disconnecting the engine, so a failure
		// raised by that teardown does not overwrite their state.
		if (getState() != STATE_PAUSE
				&& getState() != STATE_STOP
				&& getState() != STATE_WAIT) {
			setState(STATE_ERROR);
			if (!DownloadService.getDownAPK()) {
				feedbackInterface.tipToast("\u2030\u220f\u00e3\u00cb\u03a9\u03a9\u00c2\u00a7\u00b1\u00cb\u00a5\u2022!");
			}
			
		} 
	}
	
	/**
	 * After completion, have the media library rescan the storage
	 */
	private void scanSdCard() {
		// Whether there is SD card    
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){    
        	// Broadcasts ACTION_MEDIA_MOUNTED for the whole external storage root so the media
        	// scanner sees the new file.
        	String filePath = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath();
        	
        	Intent scanIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(filePath));
        	mContext.sendBroadcast(scanIntent);
        }
	}

	/**
	 * Task method
	 */
	public String getConnectType() {
		return getString("ConnectType");
	}

	/**
	 * Zero or negative stored counts read as 0, so size comparisons need no sign checks.
	 */
	public long getDownloadSize() {
		long result = getLong("Downloaded_Size");
		if (result > 0) {
			return result;
		} else {
			return 0;
		}
	}

	public long getFileSize() {
		long result = getLong("Size");
		if (result > 0) {
			return result;
		} else {
			return 0;
		}
	}
	
	public String getFileSizeUnits() {
		String result;
		if (fileSize != null) {
			result = fileSize;
		} else {
			// Converts bytes to kb, switching to mb at 1024 kb. For example, "3145728" gives 3072
			// kb, then 3.0 mb. An empty or non-numeric Size makes new Float throw
			// NumberFormatException.
			Float tempFloat = new Float(getString("Size"));
			String units = " kb";
			tempFloat = tempFloat / 1024;
			if (tempFloat < 1024) {
				units = " kb";
			} else {
				units = " mb";
				tempFloat = tempFloat / 1024;
			}
			// Rounds to two decimals: 1.23456 becomes 123.456, then 123, then 1.23.
			tempFloat = (float) Math.round(tempFloat * 100) / 100;
			// A zero result is returned but not cached, so the next call recomputes it.
			if (tempFloat > 0) {
				fileSize = tempFloat + units;
			}
			result = tempFloat + units;
		}
		return result;
	}

	public int getId() {
		return getInt("_id");
	}

	public String getImageUrl() {
		return getString("ImgUrl");
	}

	public String getLocalPath() {
		return getString("Local_Path");
	}

	public int getState() {
		return getInt("State");
	}

	public String getTitle() {
		return getString("Title");
	}
	
	public String getType() {
		return getString("Type");
	}

	public String getUrl() {
		return getString("Url");
	}
	
	/**
	 * Nulling the engine and file lets taskStart's checks pass again, but taskStart also needs
	 * STATE_WAIT, so a paused task must go through taskWait first.
	 */
	public void pause() {
		setState(STATE_PAUSE);
		
		if (downloadEngine != null) {
			downloadEngine.disConnected();
			downloadEngine = null;
		}
		
		if (file != null) {
			file.close();
			file = null;
		}
	}
	
	/**
	 * Fills this task from its database row and returns getDownloadItem's result, which
	 * DownloadTaskList uses as an existence test.
	 */
	public boolean readInfo() {
		DownDBModel model = new DownDBModel(DownloadTask.mContext);
		boolean result = model.getDownloadItem(this);
		model.close();
		return result;
	}
	
	public void remove() {
		// Pausing first drops the connection and closes the file before the row and local file are
		// deleted.
		pause();
		DownDBModel model = new DownDBModel(DownloadTask.mContext);
		model.deleteDownloadTask(this);
		model.close();
		DownloadFile.delete(mContext, getLocalPath(), getTitle());
	}
	
	public void run() {
		downloadEngine.setConnectionType(1);
		try {
			// Bytes already on disk become the downloaded count. If they already reach a known
			// total, the throw sends control to error, which sets STATE_ERROR, and then complete
			// in finally replaces it with STATE_COMPLETE.
			long size = DownloadFile.getFileSize(mContext, getLocalPath(), getTitle());
			if (size > 0) {
				setDownloadSize(size);
			
				if (getDownloadSize() >= getFileSize() && getFileSize() > 0) {
					throw new Exception("Download complete !!");
				}
			}
			// getConnected receives the resume offset and the known total; -1 means the connection
			// failed.
			size = downloadEngine.getConnected(getUrl(), getDownloadSize(), getFileSize(), getConnectType());
			
			if (-1 == size) {
				throw new Exception("Download Connection Error !!!");
			}
			
			file.setFileName(getTitle());
			// Type codes "102", "103" and "104" choose a folder under a fixed external directory;
			// any other type saves to the app's files directory.
			if ("102".equals(getType())) {
				setLocalPath("/sdcard/OWVideoDownloads");
				file.setLocalPath("/sdcard/OWVideoDownloads");
			}else if("103".equals(getType())){
				setLocalPath("/sdcard/OWVideoDownloads"+"/RINGING");
				file.setLocalPath("/sdcard/OWVideoDownloads"+"/RINGING");
			}else if("104".equals(getType())){
				setLocalPath("/sdcard/OWVideoDownloads"+"/MV");
				file.setLocalPath("/sdcard/OWVideoDownloads"+"/MV");
			}else {
				System.out.println("mContext.getFilesDir().toString():"+mContext.getFilesDir().toString());
				setLocalPath(mContext.getFilesDir().toString());
				file.setLocalPath(mContext.getFilesDir().toString());
			}
			
			// The size reported after connecting replaces the stored total; a value below 1 aborts
			// the task as an error.
			size = downloadEngine.getFileSize();
			
			if (size < 1) {
				throw new Exception("Download for file failed !!!");
			}
			setFileSize(size);
			// Hands the file the already-downloaded count before creating it.
			file.setSaveFileSize(getDownloadSize());
			file.setLocalPath(getLocalPath());
			if( !file.creatFile() ){
				throw new Exception("Failed to create file !!!");
			}
			
			// Once startDownload returns or throws, the finally block runs.
			downloadEngine.startDownload(this, file);
		} catch (Exception e) {
			e.printStackTrace();
			error();
		} finally {
			// Runs on success, failure and the early complete throw. Clearing all three fields
			// returns the task to the idle shape taskStart requires, and complete always ends in
			// endRun.
			if (downloadEngine != null) {
				downloadEngine.disConnected();
			}
			
			if (file != null) {
				file.close();
			}
			
			pactListRun = null;
			downloadEngine = null;
			file = null;
			System.gc();
			complete();
		}
	}

	public void saveInfo() {
		DownDBModel model = new DownDBModel(DownloadTask.mContext);
		model.saveDownloadInfo(this);
		model.close();
	}

	public void setConnectType(String connectType) {
		put("ConnectType", connectType);
	}
	
	public void setDownloadSize(long size) {
		// A zero never replaces a positive count. Every other value is stored, reported with the
		// task id and saved to the database.
		if (size == 0 && getDownloadSize() > 0) {
			 
		} else {
			put("Downloaded_Size", size + "");
			feedbackInterface.feedBack(getId());
			saveInfo();
		}
	}
	
	/**
	 * Writes "Size", not the downloaded count, and neither notifies nor saves.
	 */
	public void setDownloadedFileSize(long downloadedFileSize){
		put("Size", downloadedFileSize + "");
	}
	
	/**
	 * Same zero rule as setDownloadSize, but only updates the map.
	 */
	public void setDownloadedSize(long downloadedSize) {
		if (downloadedSize == 0 && getDownloadSize() > 0) {
		} else {
			put("Downloaded_Size", downloadedSize + "");
		}
	}

	/**
	 * Notifies but does not save; the value reaches the database at the next saveInfo, such as
	 * from setState or setDownloadSize.
	 */
	public void setFileSize(long size) {
		put("Size", size + "");
		feedbackInterface.feedBack(getId());
	}

	public void setId(int id) {
		put("_id", id + "");
	}

	public void setImageUrl(String url) {
		put("ImgUrl", url);
	}

	public void setLocalPath(String path) {
		put("Local_Path", path);
	}

	/**
	 * Every state change is written to the database immediately.
	 */
	public void setState(int state) {
		put("State", state + "");
		saveInfo();
	}

	public void setTitle(String title) {
		put("Title", title);
	}
	
	public void setType(String type) {
		put("Type", type + "");
	}

	public void setUrl(String url) {
		put("Url", url);
	}
	
	/**
	 * Empty; downloads begin through taskStart.
	 */
	public void start() {
	}
	
	public void stop() {
		setState(STATE_STOP);
		if (downloadEngine != null) {
			downloadEngine.disConnected();
			downloadEngine = null;
		}
		
		if (file != null) {
			file.close();
			file = null;
		}
	}
	
	/**
	 * Succeeds only for an idle task in STATE_WAIT. Setting STATE_START before execute makes a
	 * repeated call return false, which DownloadTaskList relies on to count slots.
	 */
	public boolean taskStart() {
		boolean result = true;
		if (pactListRun == null 
				&& downloadEngine == null 
				&& file == null
				&& getState() == STATE_WAIT) {
			setState(STATE_START);
			file = new DownloadFile(mContext);
			downloadEngine = new DownloadEngine(mContext);
			pactListRun = new PactListRun();
			pactListRun.execute(this);
		} else {
			result = false;
		}
		return result;
	}
	
	public void taskWait() {
		// STATE_WAIT makes the task eligible for taskStart again once its engine and file are
		// released.
		setState(STATE_WAIT);
		if (downloadEngine != null) {
			downloadEngine.disConnected();
			downloadEngine = null;
		}
		
		if (file != null) {
			file.close();
			file = null;
		}		
	}
	
	/** * Task interface function */ 
	public interface TaskInterface {
		/**
		 * Reads the current row before advancing, so the cursor must already sit on its first row.
		 */
		void addTask(Cursor cursor);
		void endRun(DownloadTask task);
		/**
		 * complete calls this before endRun.
		 */
		void taskComplete(DownloadTask task);
		}
	}
