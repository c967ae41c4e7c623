/*
 * Binds to DownloadService and forwards its callback events to two abstract hooks. creat builds an
 * ITaskCallback stub that routes actionPerformed to setInformation and andtionProgress to
 * updateAndtionProgress, then binds with BIND_AUTO_CREATE. Once connected, the binder is wrapped
 * as ITaskBinder and the callback is registered. close unregisters the callback and unbinds, and
 * it can be called more than once because it clears the connection.
 */
package com.welderen.softclient.engine.util.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

public abstract class ServiceConnect {
	
	private ServiceConnection mServiceConnection = null;
	/**
	 * Null until the connection arrives and again after a disconnect.
	 */
	public ITaskBinder mService;
	private ITaskCallback mITaskCallback = null;
	private Context mContext = null;

	public ServiceConnect(Context context){
		mContext = context;
	}
	
	public abstract void updateAndtionProgress(int progress);
	
	public abstract void setInformation(String info);
	
	public void close(){
		try{
			// If the service never connected, unregistering is skipped and only the unbind
			// happens.
			if(mITaskCallback != null && mService != null){
				mService.unregisterCallback(mITaskCallback);		
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		if (mServiceConnection != null) {
			mContext.unbindService(mServiceConnection);
		}
		mServiceConnection = null;
	}

	public void creat() {
		mITaskCallback = new ITaskCallback.Stub() {
			@Override
			public void actionPerformed(String pos) {
				setInformation(pos);
			}

			@Override
			public void andtionProgress(int total) throws RemoteException {
				updateAndtionProgress(total);
			}
		};
		mServiceConnection = new ServiceConnection() {

			public void onServiceConnected(ComponentName className,
					IBinder service) {

				mService = ITaskBinder.Stub.asInterface(service);
				try {
					// A registration failure is swallowed, and the hooks then never fire.
					mService.registerCallback(mITaskCallback);
				} catch (Exception e) {
				}
			}

			public void onServiceDisconnected(ComponentName className) {
				mService = null;
			}
		};
		mContext.bindService(new Intent(mContext,DownloadService.class), mServiceConnection,
				Context.BIND_AUTO_CREATE);
	}

}
