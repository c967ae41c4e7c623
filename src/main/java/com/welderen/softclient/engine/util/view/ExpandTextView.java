package com.welderen.softclient.engine.util.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

import com.welderen.softclient.engine.util.http.UDPBroadcast;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpandTextView extends EditText{

	private UDPBroadcast udpBroadcast = null;
	private String textContent = "";
	private UpdateInterface updateInterface = null;

	public ExpandTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface UpdateInterface{
		public void setText(String text);
	}
	
	@Override
	protected void onFocusChanged(boolean focused,
			int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		//首次焦点变化时开启UDP接收
		if(udpBroadcast == null){
			udpBroadcast = new UDPBroadcast();
			UDPBroadcast.UDPReceiverInterface udpReceiverInterface = new UDPBroadcast.UDPReceiverInterface() {
				
				@Override
				public void receiver(String info, String ip, int port) {
					try {
						JSONObject json = new JSONObject(info);
						JSONObject bodyJson = json.getJSONObject("body");
						// getJSONObject throws instead of returning null when body is missing;
						// parse errors are swallowed, and the previous textContent is sent again.
						if(bodyJson != null){
							textContent = bodyJson.getString("text");
						}
					} catch (JSONException e) {
					}
					updateInterface.setText(textContent);
				}
			};
			udpBroadcast.setUDPReceiverInterface(udpReceiverInterface);
			udpBroadcast.start();
		}
		//发送焦点状态
		String string = "{ \"header\":{ \"opcode\": \"InputBox\", \"mtype\": \"resp\" },"+
		"\"body\":{ \"focus\":\""+(focused?"1":"0")+"\" }}";
		// Both gaining and losing focus are reported.
		udpBroadcast.sendMsg("127.0.0.1", 60002, string);
	}

	public void setUpdateInterface(UpdateInterface updateInterface){
		this.updateInterface = updateInterface;
	}
	
}
