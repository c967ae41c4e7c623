package com.zalveno.qdguanghan.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.selrorix.wodou.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The account screen: an account registered with its 随机密码 and the SMS code that the sign-in sends logs in from
 * the login form, which keeps it in the settings_account preferences; the screen opened again logs
 * in by itself. A phone number that is not 11 digits is refused before the sign-in is asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class AccountActivityTest {

	private static void type(AccountActivity screen, int field, String text) {
		((TextView) screen.findViewById(field)).setText(text);
	}

	private static void press(AccountActivity screen, int button) {
		screen.findViewById(button).performClick();
	}

	@Test
	public void anAccountRegisteredWithTheSmsCodeLogsIn() {
		DisplayMetrics display = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
		com.zalveno.qdguanghan.Config.displayWidth = display.widthPixels; // as MainActivity stores them
		com.zalveno.qdguanghan.Config.displayHeight = display.heightPixels;
		AccountActivity screen = Robolectric.buildActivity(AccountActivity.class).setup().get();

		screen.findViewById(R.id.btn_register_title).requestFocus();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_reg_detail).getVisibility());
		type(screen, R.id.ed_reg_phnum, "13800138000");
		press(screen, R.id.btn_create_pwd); // 随机密码 fills both fields with one password
		String pwd = ((TextView) screen.findViewById(R.id.ed_reg_pwd_f)).getText().toString();
		assertEquals(pwd, ((TextView) screen.findViewById(R.id.ed_reg_pwd_s)).getText().toString());
		press(screen, R.id.btn_get_verify_code);
		List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("UnipayAccount");
		String message = sms.get(sms.size() - 1).msg;
		type(screen, R.id.ed_reg_verify_code, message.substring(message.length() - 6));
		press(screen, R.id.btn_account_register);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_reg_suc).getVisibility());

		press(screen, R.id.btn_account_reg_login);
		type(screen, R.id.ed_login_phnum, "1380013800");
		type(screen, R.id.ed_login_pwd, pwd);
		press(screen, R.id.btn_account_login);
		assertEquals("电话号码输入有误，请重新输入", ((TextView) screen.findViewById(R.id.tv_login_error_indicator)).getText().toString());
		type(screen, R.id.ed_login_phnum, "13800138000");
		press(screen, R.id.btn_account_login);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_login_suc_result).getVisibility());
		assertEquals("13800138000", ((TextView) screen.findViewById(R.id.tv_login_suc)).getText().toString());
		assertEquals(pwd, screen.getSharedPreferences("settings_account", Context.MODE_PRIVATE).getString("pwd", ""));

		AccountActivity again = Robolectric.buildActivity(AccountActivity.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.ll_login_suc_result).getVisibility());
		assertEquals(View.INVISIBLE, again.findViewById(R.id.ll_login_register).getVisibility());
	}
}
