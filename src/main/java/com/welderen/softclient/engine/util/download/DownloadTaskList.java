/*
 * Holds the pending download tasks, which the constructor has DownDBModel.getDownloadList load
 * into the list. It limits concurrent downloads with startNumber against DOWNLOAD_THREAD_NUMBER.
 * Tasks enter through addTask(Cursor) from stored rows or addTask(Bundle) for new requests, are
 * set to wait, and startTaskList starts waiting tasks in list order until the limit is reached.
 * When a task's run ends, endRun frees a slot and starts the next one unless exit was requested,
 * and taskComplete drops finished tasks. Changes are reported to FeedbackInterface with the task
 * id or a negative code.
 */
package com.welderen.softclient.engine.util.download;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.welderen.softclient.engine.util.contants.Common;
import com.welderen.softclient.engine.util.download.db.DownDBModel;
import com.welderen.softclient.engine.util.service.DownloadService;

import java.util.ArrayList;

public class DownloadTaskList extends ArrayList<DownloadTask> 
implements DownloadTask.TaskInterface, ActionInterface{
	/**
	 * Version number
	 */
	private static final long serialVersionUID = -6431031425579888074L;
	private Context mContext = null;
	/**
	 * Incremented only when taskStart returns true and decremented in endRun.
	 */
	private int startNumber = 0;
	private FeedbackInterface feedbackInterface = null;
	/**
	 * Set by exitDownloadTaskList; stops endRun from starting further tasks.
	 */
	private boolean isExit = false;
	private boolean isExistDbFile=false;
	
	public DownloadTaskList(Context context, FeedbackInterface feedbackInterface) {
		mContext = context;
		this.feedbackInterface = feedbackInterface;

		/** * Get list from database */  
		DownDBModel model = new DownDBModel(mContext);
		model.getDownloadList(this);
		model.close();
	}
	
	/** * Mass Start download */   
	private synchronized void startTaskList() {
		// List order decides priority. With a limit of 3 and 2 running, only the first task whose
		// taskStart succeeds is started.
		for(DownloadTask task : this) {
			if (startNumber >= DownloadTask.DOWNLOAD_THREAD_NUMBER) {
				break;
			}
			if ( task.taskStart() ) {
				startNumber++;
				feedbackInterface.feedBack(task.getId());
			}
		}
		System.out.println("Downloading the number of threads:" + startNumber);
	}
	
	/** *Waiting for download tasks */    
	private void taskWait(DownloadTask task) {
		task.taskWait();
	}

	public void addTask(Cursor cursor) {
		do {
			DownloadTask task = new DownloadTask(mContext, this, feedbackInterface);
			task.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			task.setImageUrl(cursor.getString(cursor.getColumnIndex("ImgUrl")));
			task.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
			task.setUrl(cursor.getString(cursor.getColumnIndex("Url")));
			task.setType(cursor.getString(cursor.getColumnIndex("Type")));
			task.setConnectType(cursor.getString(cursor.getColumnIndex("ConnectType")));
			// setState and setDownloadSize save to the database, so each row is written back as it
			// is rebuilt.
			task.setState(cursor.getInt(cursor.getColumnIndex("State")));
			task.setFileSize(cursor.getInt(cursor.getColumnIndex("Size")));
			task.setDownloadSize(cursor.getInt(cursor.getColumnIndex("Downloaded_Size")));
			task.setLocalPath(cursor.getString(cursor.getColumnIndex("Local_Path")));
			super.add(task);
			// Tasks stored as started have no engine here, so they are reset to wait and restarted
			// by startTaskList below.
			if (task.getState() == DownloadTask.STATE_START) {
				taskWait(task);
			}
		} while (cursor.moveToNext());
		startTaskList();
	}
	
	public void addTask(Bundle bundle) {
		DownloadTask task = new DownloadTask(mContext, this, feedbackInterface);
		task.addBundle(bundle);
		/*************judge exist the record*************/
		boolean isExistence = task.readInfo();// query from db by id
		System.out.println("isExistence=" + isExistence);
		// Type must be numeric, or parseInt throws NumberFormatException.
		int movieTypeLable=Integer.parseInt(task.getType());
		DownloadSearchInterface dsi=new DownloadSearchLocalFile(mContext);
		//query from local sdcard
		boolean isExistSDCard = dsi.matchSameLocalVideo(task.getTitle(), movieTypeLable);
		
		// Continues only for DOWNLOAD_PATH_SYSTEM or when dsi reports a card; otherwise it only
		// shows a toast.
		if(DownloadTask.DOWNLOAD_PATH_SYSTEM==movieTypeLable || dsi.isExistSDCard()){
			System.out.println(" exist ======sdcard has record: "+isExistSDCard+"   ======= db has record: "+isExistence);
			// A matching local file marks the task complete with code -2, and the task is not
			// added.
			if(isExistSDCard){	
				task.setState(DownloadTask.STATE_COMPLETE);
				feedbackInterface.feedBack(-2);
				
				if(!DownloadService.getDownAPK()){
					Common.setToastHint(mContext,"\u00ca\u00f1\u00e1\u2030\u00aa\u2202\u00c2\u2211\u2264\u00c1\u00aa\u00e8\u00c2\u2260\u00f2\u00c2\u00fa\u00ae!");
				}
			}else{
				// An existing row is never re-added: code -2 if it is complete, otherwise -1.
				if(isExistence){
					if(task.getState()==DownloadTask.STATE_COMPLETE){
						feedbackInterface.feedBack(-2); //change the progress state
						
						if(!DownloadService.getDownAPK()){
							Common.setToastHint(mContext,"\u00ca\u00f1\u00e1\u2030\u00aa\u2202\u00c2\u2211\u2264\u00c1\u00aa\u00e8\u00c2\u2260\u00f2\u00c2\u00fa\u00ae!");
						}
					}else{
						feedbackInterface.feedBack(-1); //if query the db exist videos
						
						if(!DownloadService.getDownAPK()){
							Common.setToastHint(mContext,"\u2030\u220f\u00e3\u00cb\u03a9\u03a9\u00c8\u00f2\u00fc\u00c2\u00e0\u00f3\u2030\u220f\u2260\u00c2\u2211\u2264\u00c2\u2260\u00f2\u00c2\u00fa\u00ae\u00cb\u00d8\u2022\u00ca\u00f1\u00e1\u2030\u00aa\u2202!");
						}
					}					
				}else{
					// A new task is saved, reloaded from its row, queued as waiting and offered a
					// slot, then code -4 is sent.
					task.saveInfo();
					task.readInfo();
					super.add(task);
					taskWait(task);
					startTaskList();
					feedbackInterface.feedBack(-4);
					
					if(!DownloadService.getDownAPK()){
						Common.setToastHint(mContext,"\u00ca\u00f1\u00e1\u2030\u00aa\u2202\u00c2\u2211\u2264\u00ca\u2211\u00aa\u00c2\u00e4\u2020\u00c2\u00e0\u221e\u2030\u220f\u00e3\u00cb\u03a9\u03a9\u00c2\u00e0\u00f3\u00cb\u00b0\u00ae!");
					}					
				}							
			}
		}else{
			if(!DownloadService.getDownAPK()){
				Common.setToastHint(mContext,"\u00cb\u00d8\u2211\u00c2\u00d6\u00e0\u00ca\u00e8\u00ed\u00c2\u00d6\u2022SD\u00c2\u00ea\u00e9,\u00c2\u00dc\u00e7\u2030\u220f\u00e3\u00cb\u03a9\u03a9\u00ca\u00f1\u00e1\u2030\u00aa\u2202!");
			}
		}
		
	}
	
	
	public void addWait(DownloadTask task) {
		System.out.println(task.getId() + " Wait Download task !!!" + task.object.toString());
		taskWait(task);
		startTaskList();
		feedbackInterface.feedBack(task.getId());
	}
	
	public void emptyTaskList() {
		// Iterate over a copy because taskDelete removes entries from this list
		for(DownloadTask task : new ArrayList<DownloadTask>(this)) {
			// Each task is stopped, then its row and local file are deleted.
			taskStop(task);
			taskDelete(task);
		}
		clear();
	}
	
	/**  * Download tasks completed */   
	public synchronized void endRun(DownloadTask task) {
		System.out.println(task.getId() + " endRun Download task !!!" + task.object.toString());
		startNumber--;
		feedbackInterface.feedBack(task.getId());
		/**  *Down to take another one  */  
		if (!isExit) {
			startTaskList();
		}
	}
	
	public void exitDownloadTaskList() {
		// Running tasks are reset to wait, and the flag keeps their endRun calls from starting
		// more.
		isExit = true;
		for(DownloadTask task : this) {
			if (task.getState() == DownloadTask.STATE_START) {
				taskWait(task);
			}
		}
	}
	
	/**  *All tasks for the stop   */   
	public synchronized void taskAllStop() {
		// Paused, errored and completed tasks are left alone.
		for (DownloadTask task : this) {
			if (task.getState() == DownloadTask.STATE_START 
					|| task.getState() == DownloadTask.STATE_WAIT) {
				taskStop(task);
			}
		}
	}
	
	public synchronized void taskAllWait() {
		for (DownloadTask task : this) {
			// Every task not started is put back in wait, including paused, stopped, errored and
			// completed ones, but none is started here.
			if (task.getState() != DownloadTask.STATE_START) {
				taskWait(task);
			}
		}
	}
	
	public synchronized void taskComplete(DownloadTask task) {
		System.out.println(task.getId() + " Complete Download task !!!" + task.object.toString());
		remove(task);
		feedbackInterface.feedBack(task.getId());
	}
	
	public void taskDelete(DownloadTask task) {

		System.out.println(task.getId() + " Delete Download task !!!" + task.object.toString());
		// The task's teardown and deletion run outside the lock; only the list removal is
		// synchronized.
		task.remove();
		synchronized (this) {
			remove(task);
		}
		feedbackInterface.feedBack(task.getId());
	}
	
	public void taskPause(DownloadTask task) {
		System.out.println(task.getId() + " Pause Download task !!!" + task.object.toString());
		task.pause();
		feedbackInterface.feedBack(task.getId());
	}
	
	public void taskStop(DownloadTask task){
		System.out.println(task.getId() + " Stop Download task !!!" + task.object.toString());
		task.stop();
		feedbackInterface.feedBack(task.getId());
	}
	
}
