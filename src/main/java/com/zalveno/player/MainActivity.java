/*
 * Drives startup authentication. onCreate sends registration when no user key is stored and login
 * otherwise, and reqHandler stores what each response carries and then posts the next step. A
 * first run goes registration, then login five seconds later, then encrypt auth; a stored key goes
 * login, then encrypt auth.
 */
package com.zalveno.player;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zalveno.player.protocol.AuthData;
import com.zalveno.player.protocol.LoginData;
import com.zalveno.player.utils.DataUtils;
import com.zalveno.player.utils.ReqUtils;
import com.zalveno.player.utils.Tools;
import com.selrorix.wodou.R;

public class MainActivity extends Activity {
	private static final String tag = "MainActivity";
	/**
	 * Tells the handler whether a LoginData answers login (true) or registration (false); it is
	 * set back to true once registration succeeds.
	 */
	private boolean hastoken = true;
	/**
	 * Milliseconds before the login that follows registration: 5 * 1000 = 5000.
	 */
	private int delay_time = 5 * 1000;
	private Context mContext;
	private static final int GO_Login_Auth = 1100;
	private static final int GO_Encrypt_Auth = 1101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_activity_main);
		mContext = this;
		String userKey = DataUtils.loadUserKey(mContext);
		// 获取userkey
		// 没有userkey
		if ("".equals(userKey)) {
			hastoken = false;
			ReqUtils.doBootRegister(reqHandler);
		} else {
			// 有userkey
			ReqUtils.doLoginAuth(reqHandler);
		}
	}

	Handler reqHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				Object object = msg.obj;
				if (null != object) {
					if (object instanceof LoginData) {
						LoginData loginData = (LoginData) object;
						if (hastoken) {
							// Only a trimmed result of "1" saves the token and posts encrypt auth
							// at once; any other result ends the sequence here.
							if ("1".equals(loginData.getResult().trim())) {
								String token = loginData.getToken();// token有效
								Tools.log(tag, "token saved");
								DataUtils.saveToken(mContext, token);
								Message message = new Message();
								message.what = GO_Encrypt_Auth;
								reqHandler.sendMessageDelayed(message, 0);
							}
						} else {
							// Registration counts only on an untrimmed "3"; the user key and the
							// key returned by Tools.getEnoughKey are both saved before login is
							// posted.
							if ("3".equals(loginData.getResult())) {
								String userKey = loginData.getUserKey();
								Tools.log(tag, "userKey------" + userKey);
								DataUtils.saveUserKey(mContext, userKey);

								String entryptKey = Tools.getEnoughKey(loginData
										.getEntryptKey());
								Tools.log(tag, "entryptKey saved");
								DataUtils.saveKey(mContext, entryptKey);
								// token有效
								hastoken = true;
								Message message = new Message();
								message.what = GO_Login_Auth;
								reqHandler.sendMessageDelayed(message,
										delay_time);
							}
						}
					} else if (object instanceof AuthData) {
						AuthData data = (AuthData) object;
					}

				}
				break;
			case GO_Login_Auth:
				ReqUtils.doLoginAuth(reqHandler);
				break;

			case GO_Encrypt_Auth:
				ReqUtils.doEncryptAuth(reqHandler);
			}

		}
	};
}
