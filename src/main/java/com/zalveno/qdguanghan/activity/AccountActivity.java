/*
 * Runs a full-screen account panel for remote-control navigation, with login, registration and
 * password-reset forms that all live in one layout and are switched by toggling the visibility of
 * LinearLayout groups. onCreate works out scale ratios from a 1920x1080 design, loads a saved
 * phone number and password from private preferences, builds every form through initUI, and logs
 * in silently when both saved values are non-empty. Each form checks its fields locally, then
 * calls the UnipayAccountPlatform silent API and handles the result in a listener that either
 * switches panels or shows the returned message in that form's error TextView. The two title
 * buttons act as tabs when they gain focus rather than on click. A successful login or reset
 * writes the credentials back to the same preferences, so the next launch tries them
 * automatically.
 */
package com.zalveno.qdguanghan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dataeye.channel.tv.DCChannelAgent;
import com.zalveno.qdguanghan.Config;
import com.zalveno.upgradeversion.AppBaseUpdate;
import com.unipay.account.AccountSilentAPI;
import com.unipay.account.UnipayAccountPlatform;
import com.selrorix.wodou.R;

import java.security.SecureRandom;
import java.util.Timer;

import net.wellenia.part.CustomDialog;

public class AccountActivity extends Activity {
	/**
	 * Design-space size that every margin and width in this class is written against; getW and
	 * getH map those numbers onto the real display.
	 */
	private static int iconWidth = 1920;
	private static int iconHeight = 1080;
	/**
	 * Display-to-design scale factors, set in onCreate before initUI runs; until then both are 0,
	 * so any getW or getH call made earlier would return 0.
	 */
	private float ratioW = 0, ratioH = 0;

	Timer sendMsgTimer;

	LinearLayout ll_login_register;
	LinearLayout ll_login_reg;
	LinearLayout ll_login_suc;
	LinearLayout ll_login_account_suc;
	LinearLayout ll_reg_suc;
	LinearLayout ll_login_detail;
	LinearLayout ll_reg_detail;
	LinearLayout ll_reset_pwd;
	LinearLayout ll_reset_pwd_detail;
	LinearLayout ll_reset_pwd_suc;

	Button btn_login_title;
	Button btn_reg_title;
	Button btn_login;
	Button btn_register;
	Button btn_get_verify_code;
	Button btn_login_forget_pwd;
	EditText ed_login_phnum;
	TextView tv_login_error_indicator;

	TextView tv_reg_error_indicator;
	Button btn_reg_suc_login;
	Button btn_random_pwd;
	EditText ed_reg_phnum;
	EditText ed_reg_pwd_f;
	EditText ed_reg_pwd_s;
	EditText ed_reg_verify_code;

	EditText ed_reset_pwd_f;
	EditText ed_reset_pwd_s;
	EditText ed_reset_verify_code;
	Button positiveButton;
	Button btn_reset_get_verify_code;
	Button btn_reset_random_pwd;
	Button btn_reset_commit;

	TextView tv_reset_error_indicator;

	Button btn_login_suc;
	Button btn_reset_suc_login;
	EditText ed_pwd;
	EditText ed_login_pwd;
	EditText ed_phnum;
	TextView tv_login_suc_phnum;
	TextView ed_reset_phnum;

	private LayoutInflater mInflater;

	public static final int SEND_PROGRESS = 1;
	public static final int SEND_PROGRESS_DONE = 2;
	private Handler mHandler;
	ProgressBar bar;
	TextView tvPercent;
	TextView tvMessage;
	CustomDialog dlg;
	AppBaseUpdate update;

	/**
	 * Private preferences file "settings_account", holding keys "phonename" and "pwd"; it is
	 * written after a successful login or password reset.
	 */
	private SharedPreferences settings = null;
	/**
	 * In-memory copies of the two saved preference values, read in onCreate and re-read after each
	 * save so they match what was committed; empty when nothing is stored.
	 */
	String setting_account;
	String setting_pwd;

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below, so DCChannelAgent is told about every resume and
		// pause of this screen.
		DCChannelAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		DCChannelAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		mInflater = LayoutInflater.from(getApplicationContext());

		TextView tvTitle = (TextView) findViewById(R.id.account_title);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.setting_title_textsize));

		// Ratio of real to design size per axis. For example, with a 1280x720 display both ratios
		// are 0.6667, so getW(460) becomes (int) 306.67 = 306.
		ratioH = (float) Config.displayHeight / (float) iconHeight;
		ratioW = (float) Config.displayWidth / (float) iconWidth;

		// The saved values must be read before initUI, because initLoginViews, initLoginSucViews
		// and initResetPwdViews prefill their fields from setting_account and setting_pwd.
		settings = getSharedPreferences("settings_account", Context.MODE_PRIVATE);
		setting_account = settings.getString("phonename", "");
		setting_pwd = settings.getString("pwd", "");
		// initUI has to follow the ratio computation, since every layout size it sets goes through
		// getW or getH.
		initUI();
		
		// Saved credentials: try to log in automatically
		if(setting_account.length()>0&&setting_pwd.length()>0){
		// The forms are hidden while the silent login is pending, so the user cannot start a
		// second login at the same time; both result branches set the visibility again.
		ll_login_register.setVisibility(View.INVISIBLE);	
		UnipayAccountPlatform.getSilentAPI().accountLogin(setting_account, setting_pwd, new AccountSilentAPI.OnAccountLoginResultListener(){

		@Override
		public void onResult(int resultCode, String msg) {
			// Result code 0 means success here, as everywhere in this class; tv_login_suc_phnum
			// already shows the saved number from initLoginSucViews.
			if (resultCode == 0) {
				Toast.makeText(getApplicationContext(),
					"帐户自动登录成功！", Toast.LENGTH_LONG).show();
				ll_login_suc.setVisibility(View.VISIBLE);
				ll_login_register.setVisibility(View.INVISIBLE);
				btn_login_suc.requestFocus();
			}else{
				ll_login_register.setVisibility(View.VISIBLE);
				ll_login_suc.setVisibility(View.INVISIBLE);
			}
		}
		});		
		}
	}

	/**
	 * Converts a width or x offset from the 1920-wide design to pixels; the cast truncates toward
	 * zero, so small values can lose up to one pixel.
	 */
	private int getW(int value) {
		return (int) (ratioW * value);
	}

	/**
	 * Same as getW but for heights and y offsets, using the 1080-high design.
	 */
	private int getH(int value) {
		return (int) (ratioH * value);
	}

	/**
	 * Order matters: initLoginRegisterTitle looks up the panel containers that the later init
	 * methods' listeners show and hide.
	 */
	private void initUI() {
		initLoginRegisterTitle();
		initLoginViews();
		initLoginSucViews();
		initRegViews();
		initResetPwdViews();
	}

	private void initLoginRegisterTitle() {
		LinearLayout ll_account = (LinearLayout) (findViewById(R.id.ll_account_title));
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_account
				.getLayoutParams();
		// Each view's existing LinearLayout params are read, changed and set back; the cast
		// assumes the parent of each view in the layout is a LinearLayout.
		params.leftMargin = getW(70);
		params.topMargin = getH(88);
		ll_account.setLayoutParams(params);

		ll_login_reg = (LinearLayout) findViewById(R.id.ll_login_reg);
		params = (LinearLayout.LayoutParams) ll_login_reg.getLayoutParams();
		params.topMargin = getH(70);
		ll_login_reg.setLayoutParams(params);

		ll_login_register = (LinearLayout) findViewById(R.id.ll_login_register);
		ll_login_detail = (LinearLayout) findViewById(R.id.ll_login_detail);
		ll_reg_detail = (LinearLayout) findViewById(R.id.ll_reg_detail);
		ll_reset_pwd = (LinearLayout) findViewById(R.id.ll_reset_pwd);
		ll_reset_pwd_suc = (LinearLayout) findViewById(R.id.ll_reset_pwd_suc);
		ll_reg_suc = (LinearLayout) findViewById(R.id.ll_reg_suc);
		ll_login_suc = (LinearLayout) findViewById(R.id.ll_login_suc_result);
		ll_reset_pwd_detail = (LinearLayout) findViewById(R.id.ll_reset_pwd_detail);
		// Starting state: the login/register area is shown, and the reset and all three success
		// panels are hidden until a flow reaches them.
		ll_login_reg.setVisibility(View.VISIBLE);
		ll_reset_pwd.setVisibility(View.INVISIBLE);
		ll_reset_pwd_suc.setVisibility(View.INVISIBLE);
		ll_reg_suc.setVisibility(View.INVISIBLE);
		ll_login_suc.setVisibility(View.INVISIBLE);

		btn_login_title = (Button) (findViewById(R.id.btn_login_title));
		btn_login_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.setting_title_textsize));

		params = (LinearLayout.LayoutParams) btn_login_title.getLayoutParams();
		params.leftMargin = getW(460);
		params.width = getW(500);
		btn_login_title.setLayoutParams(params);

		// The login tab starts with its selected background, so the screen opens on the login
		// form.
		btn_login_title.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.account_focused));

		btn_reg_title = (Button) (findViewById(R.id.btn_register_title));
		params = (LinearLayout.LayoutParams) btn_reg_title.getLayoutParams();

		btn_reg_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(
				R.dimen.setting_title_textsize));

		params.width = getW(500);
		btn_reg_title.setLayoutParams(params);

		// Tabs switch on focus, not click: moving focus onto the login title swaps both title
		// backgrounds, shows the login form and hides the register form and the reset success
		// panel.
		btn_login_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btn_login_title.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.account_focused)); // 帐户登录获焦点
					btn_reg_title.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.register_normal));
					ll_login_detail.setVisibility(View.VISIBLE);
					ll_reg_detail.setVisibility(View.INVISIBLE);
					ll_reset_pwd_suc.setVisibility(View.INVISIBLE);
					// Unselected tab text gets the first colour and the focused tab the second;
					// when a title loses focus its text turns white, so the tab that was left
					// stays marked while focus is inside its form.
					btn_reg_title.setTextColor(0xff989ea8);
					btn_login_title.setTextColor(0xfff8cf29);
				} else {
					btn_login_title.setTextColor(0xffffffff);
				}
			}
		});

		// Mirror of the login tab listener: focusing the register title shows the register form
		// and hides both the login form and the registration success panel.
		btn_reg_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					btn_login_title.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.account_normal));
					btn_reg_title.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.register_focused));
					ll_login_detail.setVisibility(View.INVISIBLE);
					ll_reg_suc.setVisibility(View.INVISIBLE);
					ll_reg_detail.setVisibility(View.VISIBLE);
					btn_login_title.setTextColor(0xff989ea8);
					btn_reg_title.setTextColor(0xfff8cf29);
				} else {
					btn_reg_title.setTextColor(0xffffffff);
				}
			}
		});
	}

	private void initLoginViews() {
		LinearLayout ll_tmp = (LinearLayout) findViewById(R.id.ll_login_phnum);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_tmp
				.getLayoutParams();
		params.leftMargin = getW(460);
		params.topMargin = getH(70);
		params.height = getH(70);
		ll_tmp.setLayoutParams(params);

		TextView tv_tmp = (TextView) findViewById(R.id.tv_login_phnum);
		params = (LinearLayout.LayoutParams) tv_tmp.getLayoutParams();
		params.width = getW(200);
		tv_tmp.setLayoutParams(params);

		ed_login_phnum = (EditText) findViewById(R.id.ed_login_phnum);
		params = (LinearLayout.LayoutParams) ed_login_phnum.getLayoutParams();
		params.leftMargin = getW(55);
		params.width = getW(510);
		ed_login_phnum.setLayoutParams(params);
		// Pressing up from the phone field goes straight back to the login tab, which then
		// refreshes the tab state through its focus listener.
		ed_login_phnum.setNextFocusUpId(R.id.btn_login_title);

		LinearLayout ll_tmp1 = (LinearLayout) findViewById(R.id.ll_login_pwd);
		params = (LinearLayout.LayoutParams) ll_tmp1.getLayoutParams();
		params.leftMargin = getW(460);
		params.topMargin = getH(40);
		params.height = getH(70);
		ll_tmp1.setLayoutParams(params);

		TextView tv_tmp1 = (TextView) findViewById(R.id.tv_login_pwd);
		params = (LinearLayout.LayoutParams) tv_tmp1.getLayoutParams();
		params.width = getW(200);
		tv_tmp1.setLayoutParams(params);

		ed_login_pwd = (EditText) findViewById(R.id.ed_login_pwd);
		params = (LinearLayout.LayoutParams) ed_login_pwd.getLayoutParams();
		params.leftMargin = getW(55);
		params.width = getW(510);
		ed_login_pwd.setLayoutParams(params);

		btn_login_forget_pwd = (Button) findViewById(R.id.btn_forget_pwd);
		params = (LinearLayout.LayoutParams) btn_login_forget_pwd
				.getLayoutParams();
		params.leftMargin = getW(40);
		params.height = getH(50);
		params.width = getW(140);
		btn_login_forget_pwd.setLayoutParams(params);
		// Opens the reset panel only when the login phone field holds exactly 11 characters, for
		// example "13800000000"; any other length shows the phone-number error and puts focus back
		// on the field.
		btn_login_forget_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String accountName = ed_login_phnum.getEditableText()
						.toString();
				if (accountName != null
						&& (accountName == null || accountName.length() == 11)) {
					// Hides the whole tab area and both forms, then shows the reset panel with its
					// detail form rather than its success view, carrying over the checked number.
					ll_login_reg.setVisibility(View.INVISIBLE);
					ll_login_detail.setVisibility(View.INVISIBLE);
					ll_reg_detail.setVisibility(View.INVISIBLE);
					ll_reset_pwd.setVisibility(View.VISIBLE);
					ed_reset_phnum.setText(accountName);
					ll_reset_pwd_detail.setVisibility(View.VISIBLE);
					ll_reset_pwd_suc.setVisibility(View.INVISIBLE);

					tv_login_error_indicator.setText("");
					tv_login_error_indicator.setVisibility(View.INVISIBLE);
				} else {
					tv_login_error_indicator.setText("电话号码输入有误，请重新输入");
					tv_login_error_indicator.setVisibility(View.VISIBLE);
					ed_login_phnum.requestFocus();
				}
			}
		});

		// The listeners set here use tv_login_error_indicator, which is assigned only further
		// down; that works because clicks can only arrive after onCreate has finished.
		btn_login = (Button) findViewById(R.id.btn_account_login);
		params = (LinearLayout.LayoutParams) btn_login.getLayoutParams();
		params.topMargin = getH(50);
		params.height = getH(70);
		params.width = getW(260);
		btn_login.setLayoutParams(params);
		// -1 is View.NO_ID, so this clears any explicit right-hand focus target the layout may set
		// for the login button.
		btn_login.setNextFocusRightId(-1);
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The previous error is cleared before validating, so an old message never stays
				// next to a new attempt.
				tv_login_error_indicator.setText("");
				tv_login_error_indicator.setVisibility(View.INVISIBLE);
				accountLogin();
			}
		});

		tv_login_error_indicator = (TextView) findViewById(R.id.tv_login_error_indicator);
		params = (LinearLayout.LayoutParams) tv_login_error_indicator.getLayoutParams();
		params.topMargin = getH(50);
		tv_login_error_indicator.setLayoutParams(params);
		// Prefills the login form with the saved credentials; with nothing saved the fields keep
		// their layout text.
		if(setting_account.length()>0)ed_login_phnum.setText(setting_account);
		if(setting_pwd.length()>0)ed_login_pwd.setText(setting_pwd);
	}

	private void accountLogin() {
		// Local checks run before any network call: the phone number must be exactly 11 characters
		// and the password 6 to 16 characters.
		String accountName = ed_login_phnum.getEditableText().toString();
		if (accountName == null || accountName.length() != 11) {
			tv_login_error_indicator.setText("电话号码输入有误，请重新输入");
			tv_login_error_indicator.setVisibility(View.VISIBLE);
			ed_login_phnum.requestFocus();
			return;
		}
		String pwd = ed_login_pwd.getEditableText().toString();
		// For example, a 5-character password fails because 5 >= 6 is false, and a 17-character
		// one fails because 17 <= 16 is false; both clear the password field and focus it again.
		if (pwd == null || !(pwd.length() >= 6 && pwd.length() <= 16)) {
			tv_login_error_indicator.setText("密码输入有误或，请重新输入");
			tv_login_error_indicator.setVisibility(View.VISIBLE);
			ed_login_pwd.setText(null);
			ed_login_pwd.requestFocus();
			return;
		}
				
		// The result arrives later through the listener; this method returns right after starting
		// the request.
		UnipayAccountPlatform.getSilentAPI().accountLogin(accountName, pwd,
				new AccountSilentAPI.OnAccountLoginResultListener() {
					@Override
					public void onResult(int resultCode, String msg) {

				if (resultCode == 0) {
					Toast.makeText(getApplicationContext(), "帐户登录成功！",
							Toast.LENGTH_LONG).show();
					tv_login_error_indicator.setText("");
					tv_login_error_indicator.setVisibility(View.INVISIBLE);

					ll_login_suc.setVisibility(View.VISIBLE);
					ll_login_register.setVisibility(View.INVISIBLE);
					// The number shown on the success panel is read from the field at result time,
					// not from the accountName that was sent.
					tv_login_suc_phnum.setText(ed_login_phnum
							.getEditableText().toString());
					btn_login_suc.requestFocus();
					
					// Saves the credentials only after the server accepted them, so onCreate's
					// auto-login next time uses a known-good pair; commit writes synchronously
					// before the fields are re-read.
					SharedPreferences.Editor editor = settings.edit();
					editor.putString("phonename", ed_login_phnum.getEditableText().toString());
					editor.putString("pwd", ed_login_pwd.getEditableText().toString());
					editor.commit();
					setting_account = settings.getString("phonename", "");
					setting_pwd = settings.getString("pwd", "");
				} else {
					// On failure the form stays visible and the message from the account API is
					// shown as it is.
					tv_login_error_indicator.setText(msg);
					tv_login_error_indicator.setVisibility(View.VISIBLE);
				}
					}
				});
	}

	private void initLoginSucViews() {
		ll_login_account_suc = (LinearLayout) findViewById(R.id.ll_login_account_suc);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_login_account_suc
				.getLayoutParams();
		// Lays out the success panel: account row, an icon sized square from the width ratio, a
		// separator line and the continue button.
		params.topMargin = getH(80);
		params.height = getH(70);
		ll_login_account_suc.setLayoutParams(params);

		ImageView iv = (ImageView) findViewById(R.id.iv_account);
		params = (LinearLayout.LayoutParams) iv.getLayoutParams();
		params.rightMargin = getW(40);
		// Width and height both come from getW, so the icon stays square even when the two ratios
		// differ.
		params.width = params.height = getW(40);
		iv.setLayoutParams(params);

		ImageView iv_tmp = (ImageView) findViewById(R.id.iv_login_suc_code_boundary);
		params = (LinearLayout.LayoutParams) iv_tmp.getLayoutParams();
		params.topMargin = getH(16);
		params.width = getW(1000);
		iv_tmp.setLayoutParams(params);

		tv_login_suc_phnum = (TextView) findViewById(R.id.tv_login_suc);
		tv_login_suc_phnum.setTextColor(0xffffffff);
		// Shows the saved number so the auto-login path in onCreate has something to display; a
		// manual login overwrites it.
		tv_login_suc_phnum.setText(setting_account);

		TextView tv_login_suc = (TextView) findViewById(R.id.tv_login_account_suc);
		params = (LinearLayout.LayoutParams) tv_login_suc.getLayoutParams();
		params.topMargin = getH(150);
		tv_login_suc.setLayoutParams(params);

		btn_login_suc = (Button) findViewById(R.id.btn_account_login_suc);
		params = (LinearLayout.LayoutParams) btn_login_suc.getLayoutParams();
		params.topMargin = getH(80);
		params.height = getH(70);
		params.width = getW(260);
		btn_login_suc.setLayoutParams(params);

		// Leaves the success panel and returns to the login/register forms, focusing the login tab
		// so its focus listener restores the login form.
		btn_login_suc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_login_suc.setVisibility(View.INVISIBLE);
				ll_login_register.setVisibility(View.VISIBLE);
				// setFocusable(true) undoes the setFocusable(false) that a successful registration
				// applies to both tabs.
				btn_login_title.setFocusable(true);
				btn_login_title.requestFocus();
			}
		});
	}

	private void initRegViews() {
		LinearLayout ll_tmp = (LinearLayout) findViewById(R.id.ll_reg_phnum);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_tmp
				.getLayoutParams();
		params.leftMargin = getW(460);
		params.topMargin = getH(70);
		params.height = getH(70);
		ll_tmp.setLayoutParams(params);

		TextView tv_tmp = (TextView) findViewById(R.id.tv_reg_phnum);
		params = (LinearLayout.LayoutParams) tv_tmp.getLayoutParams();
		params.width = getW(200);
		tv_tmp.setLayoutParams(params);

		ed_reg_phnum = (EditText) findViewById(R.id.ed_reg_phnum);
		params = (LinearLayout.LayoutParams) ed_reg_phnum.getLayoutParams();
		params.leftMargin = getW(55);
		params.width = getW(510);
		ed_reg_phnum.setLayoutParams(params);
		// Pressing up from the register phone field returns to the register tab.
		ed_reg_phnum.setNextFocusUpId(R.id.btn_register_title);

		LinearLayout ll_tmp1 = (LinearLayout) findViewById(R.id.ll_reg_pwd_f);
		params = (LinearLayout.LayoutParams) ll_tmp1.getLayoutParams();
		params.leftMargin = getW(460);
		params.topMargin = getH(40);
		params.height = getH(70);
		ll_tmp1.setLayoutParams(params);

		TextView tv_tmp1 = (TextView) findViewById(R.id.tv_reg_pwd_f);
		params = (LinearLayout.LayoutParams) tv_tmp1.getLayoutParams();
		params.width = getW(200);
		tv_tmp1.setLayoutParams(params);

		ed_reg_pwd_f = (EditText) findViewById(R.id.ed_reg_pwd_f);
		params = (LinearLayout.LayoutParams) ed_reg_pwd_f.getLayoutParams();
		params.leftMargin = getW(55);
		params.width = getW(510);
		ed_reg_pwd_f.setLayoutParams(params);

		btn_random_pwd = (Button) findViewById(R.id.btn_create_pwd);
		params = (LinearLayout.LayoutParams) btn_random_pwd.getLayoutParams();
		params.leftMargin = getW(40);
		params.height = getH(50);
		params.width = getW(140);
		btn_random_pwd.setLayoutParams(params);

		LinearLayout ll_tmp2 = (LinearLayout) findViewById(R.id.ll_reg_pwd_s);
		params = (LinearLayout.LayoutParams) ll_tmp2.getLayoutParams();
		params.leftMargin = getW(460);
		params.topMargin = getH(40);
		params.height = getH(70);
		ll_tmp2.setLayoutParams(params);

		TextView tv_tmp2 = (TextView) findViewById(R.id.tv_reg_pwd_s);
		params = (LinearLayout.LayoutParams) tv_tmp2.getLayoutParams();
		params.width = getW(200);
		tv_tmp2.setLayoutParams(params);

		ed_reg_pwd_s = (EditText) findViewById(R.id.ed_reg_pwd_s);
		params = (LinearLayout.LayoutParams) ed_reg_pwd_s.getLayoutParams();
		params.leftMargin = getW(55);
		params.width = getW(510);
		ed_reg_pwd_s.setLayoutParams(params);

		LinearLayout ll_tmp3 = (LinearLayout) findViewById(R.id.ll_reg_verify_code);
		params = (LinearLayout.LayoutParams) ll_tmp3.getLayoutParams();
		params.leftMargin = getW(460);
		params.topMargin = getH(40);
		params.height = getH(70);
		ll_tmp3.setLayoutParams(params);

		TextView tv_tmp3 = (TextView) findViewById(R.id.tv_reg_verify_code);
		params = (LinearLayout.LayoutParams) tv_tmp3.getLayoutParams();
		params.width = getW(200);
		tv_tmp3.setLayoutParams(params);

		ed_reg_verify_code = (EditText) findViewById(R.id.ed_reg_verify_code);
		params = (LinearLayout.LayoutParams) ed_reg_verify_code.getLayoutParams();
		params.leftMargin = getW(55);
		params.width = getW(510);
		ed_reg_verify_code.setLayoutParams(params);

		btn_get_verify_code = (Button) findViewById(R.id.btn_get_verify_code);
		params = (LinearLayout.LayoutParams) btn_get_verify_code.getLayoutParams();
		params.leftMargin = getW(40);
		params.height = getH(50);
		params.width = getW(180);
		btn_get_verify_code.setLayoutParams(params);

		btn_register = (Button) findViewById(R.id.btn_account_register);
		params = (LinearLayout.LayoutParams) btn_register.getLayoutParams();
		params.topMargin = getH(50);
		params.height = getH(70);
		params.width = getW(260);
		btn_register.setLayoutParams(params);

		tv_reg_error_indicator = (TextView) findViewById(R.id.tv_reg_error_indicator);
		params = (LinearLayout.LayoutParams) tv_reg_error_indicator.getLayoutParams();
		params.topMargin = getH(50);
		tv_reg_error_indicator.setLayoutParams(params);

		TextView tv_reg_suc = (TextView) findViewById(R.id.tv_reg_suc);
		params = (LinearLayout.LayoutParams) tv_reg_suc.getLayoutParams();
		params.topMargin = getH(150);
		tv_reg_suc.setLayoutParams(params);

		btn_reg_suc_login = (Button) findViewById(R.id.btn_account_reg_login);
		params = (LinearLayout.LayoutParams) btn_reg_suc_login.getLayoutParams();
		params.topMargin = getH(80);
		params.height = getH(70);
		params.width = getW(260);
		btn_reg_suc_login.setLayoutParams(params);

		// Fills both registration password fields with the same generated value, so the match and
		// length checks in registerAccount pass.
		btn_random_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fillRandomPassword(ed_reg_pwd_f, ed_reg_pwd_s);
			}
		});

		// Asks for an SMS code for the number in the register phone field; validation and error
		// display happen in getVerifyCodeForRegister.
		btn_get_verify_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getVerifyCodeForRegister();
			}
		});

		// Clears the previous registration error before running the checks and the request.
		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_reg_error_indicator.setText("");
				tv_reg_error_indicator.setVisibility(View.INVISIBLE);
				registerAccount();
			}
		});

		// Returns from the registration success panel to the login form, redoing by hand what the
		// login tab focus listener does, because both tabs were made unfocusable on success.
		btn_reg_suc_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_reg_detail.setVisibility(View.INVISIBLE);
				ll_reg_suc.setVisibility(View.INVISIBLE);
				ll_login_detail.setVisibility(View.VISIBLE);

				// Backgrounds and colours are set directly, since requestFocus on a title that
				// already has focus would not fire its listener again.
				btn_login_title.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.account_focused)); // 帐户登录获焦点
				btn_reg_title.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.register_normal));

				btn_reg_title.setTextColor(0xff989ea8);
				btn_login_title.setTextColor(0xfff8cf29);
				// Both tabs become focusable again before focus is requested; requestFocus does
				// nothing on a view that is not focusable.
				btn_reg_title.setFocusable(true);
				btn_login_title.setFocusable(true);
				btn_login_title.requestFocus();

				tv_reg_error_indicator.setText("");
				tv_reg_error_indicator.setVisibility(View.INVISIBLE);
			}
		});
	}

	/**
	 * 随机密码: fills both password fields of a form with one random password of 8 letters and
	 * digits, which the forms' check (6 to 16 characters, both the same) accepts.
	 */
	static void fillRandomPassword(EditText first, EditText second) {
		// 32 possible characters; each of the 8 positions is chosen independently by nextInt(32),
		// giving 32^8 = 2^40 possible passwords.
		String chars = "abcdefghijkmnpqrstuvwxyz23456789";
		// A new SecureRandom is created on each call; it is used only inside this method.
		SecureRandom random = new SecureRandom();
		StringBuilder pwd = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			pwd.append(chars.charAt(random.nextInt(chars.length())));
		}
		// The same builder content is written to both fields, so they always match.
		first.setText(pwd);
		second.setText(pwd);
	}

	private void getVerifyCodeForRegister() {
		// Requests a registration SMS code only when the number is exactly 11 characters;
		// otherwise the phone-number error is shown and focus returns to the field.
		String phnum = ed_reg_phnum.getEditableText().toString();
		if (phnum != null && (phnum == null || phnum.length() == 11)) {
			UnipayAccountPlatform
					.getSilentAPI()
					.getSMSCodeForRegister(phnum,
							new AccountSilentAPI.OnGetSMSCodeResultListener() {

								@Override
								public void onResult(int resultCode, String msg) {
									// Success is silent; only a non-zero result puts the returned
									// message in the registration error line.
									if (resultCode != 0) {
										tv_reg_error_indicator.setText(msg);
										tv_reg_error_indicator
												.setVisibility(View.VISIBLE);
									}
								}
							});
		} else {
			tv_reg_error_indicator.setText("电话号码输入有误，请重新输入");
			tv_reg_error_indicator.setVisibility(View.VISIBLE);
			ed_reg_phnum.requestFocus();
		}
	}

	private void getVerifyCodeForResetPwd() {
		// The number comes from the login phone field, the one the forget-password button checked
		// for 11 characters and copied into the reset panel; no further check is made here.
		String accountName = ed_login_phnum.getEditableText().toString();

		UnipayAccountPlatform
				.getSilentAPI()
				.getSMSCodeForResetPasswd(accountName,
						new AccountSilentAPI.OnGetSMSCodeResultListener() {

							@Override
							public void onResult(int resultCode, String msg) {
								// As with registration, only a failure is reported, in the reset
								// panel's error line.
								if (resultCode != 0) {
									tv_reset_error_indicator.setText(msg);
									tv_reset_error_indicator
											.setVisibility(View.VISIBLE);
								}
							}
						});
	}

	/**
	 * Checks the registration form in a fixed order (phone, then passwords, then code), stops at
	 * the first problem, and otherwise starts the register request; the returned boolean is false
	 * on every path, and the real outcome arrives in the listener.
	 */
	private boolean registerAccount() {

		String phnum = ed_reg_phnum.getEditableText().toString();
		String pwd_f = ed_reg_pwd_f.getEditableText().toString();
		String pwd_s = ed_reg_pwd_s.getEditableText().toString();
		String code = ed_reg_verify_code.getEditableText().toString();

		// The phone must be exactly 11 characters; this is the same rule as in login and the
		// SMS-code request.
		if (phnum == null
				|| (phnum != null && phnum.length() != 11)) {
			tv_reg_error_indicator.setText("电话号码输入有误，请重新输入");
			tv_reg_error_indicator.setVisibility(View.VISIBLE);
			ed_reg_phnum.requestFocus();
			return false;
		} else if ((pwd_f == null || pwd_s == null
				|| (pwd_f != null && (pwd_f.length() < 6 || pwd_f.length() > 16)) || (pwd_s != null && (pwd_s
				.length() < 6 || pwd_s.length() > 16))) || (pwd_f != null && pwd_s != null && !pwd_f.equals(pwd_s))) {
			// Message choice inside the password failure: a mismatch wins over length. For
			// example, "abc123" and "abc124" are both 6 characters but differ, giving the mismatch
			// text, while "abc" and "abc" match but are under 6, giving the length text.
			if (pwd_f != null && pwd_s != null && !pwd_f.equals(pwd_s)) {
				tv_reg_error_indicator.setText("您两次输入的密码不一致，请重新输入");
			} else if (pwd_f != null && pwd_s != null) {
				tv_reg_error_indicator.setText("密码长度应为6到16位，请重新输入");
			} else {
				tv_reg_error_indicator.setText("密码不能为空");
			}
			tv_reg_error_indicator.setVisibility(View.VISIBLE);
			// Both password fields are cleared on any password error, so the user types the pair
			// again.
			ed_reg_pwd_f.setText(null);
			ed_reg_pwd_s.setText(null);
			ed_reg_pwd_f.requestFocus();
			return false;
		} else if (code == null || code.length() == 0) {
			// Only emptiness is checked here; whether the code is correct is left to the server.
			tv_reg_error_indicator.setText("请输入正确验证码");
			tv_reg_error_indicator.setVisibility(View.VISIBLE);
			ed_reg_verify_code.requestFocus();
			return false;
		}
		// The first password is sent; by this point it equals the second.
		UnipayAccountPlatform
				.getSilentAPI()
				.accountRegister(phnum, pwd_f, code,
						new AccountSilentAPI.OnAccountRegisterResultListener() {

							@Override
							public void onResult(int resultCode, String msg) {
								// On success both forms are hidden and the registration success
								// panel is shown with focus on its login button.
								if (resultCode == 0) {
									ll_reg_detail
											.setVisibility(View.INVISIBLE);
									ll_login_detail.setVisibility(View.INVISIBLE);
									ll_reg_suc.setVisibility(View.VISIBLE);
									btn_reg_suc_login.requestFocus();

									btn_login_title
											.setBackgroundDrawable(getResources()
													.getDrawable(
															R.drawable.account_normal));
									btn_reg_title
											.setBackgroundDrawable(getResources()
													.getDrawable(
															R.drawable.register_focused));
									btn_login_title.setTextColor(0xff989ea8);
									btn_reg_title.setTextColor(0xffffffff);
									// Both tabs are made unfocusable while the success panel is
									// up, so D-pad moves cannot land on a tab and switch forms;
									// btn_reg_suc_login makes them focusable again.
									btn_reg_title.setFocusable(false);
									btn_login_title.setFocusable(false);

									tv_reg_error_indicator.setText("");
									tv_reg_error_indicator.setVisibility(View.INVISIBLE);
								} else {
									tv_reg_error_indicator.setText(msg);
									tv_reg_error_indicator.setVisibility(View.VISIBLE);
								}
							}
						});

		// The result is decided asynchronously, so this value does not say whether registration
		// succeeded.
		return false;
	}

	/**
	 * Builds the reset panel with the same row pattern as registration (label, field, optional
	 * side button) and wires its four buttons.
	 */
	private void initResetPwdViews() {
		TextView tv_tmp = (TextView) findViewById(R.id.tv_reset_pwd_title);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv_tmp
				.getLayoutParams();
		params.topMargin = getH(80);
		params.width = getW(1000);
		tv_tmp.setLayoutParams(params);

		ImageView iv_tmp = (ImageView) findViewById(R.id.iv_reset_code_boundary);
		params = (LinearLayout.LayoutParams) iv_tmp.getLayoutParams();
		params.topMargin = getH(16);
		params.width = getW(1000);
		iv_tmp.setLayoutParams(params);

		LinearLayout ll_tmp = (LinearLayout) findViewById(R.id.ll_reset_pwd_phnum);
		params = (LinearLayout.LayoutParams) ll_tmp.getLayoutParams();
		params.leftMargin = getW(460);
		params.topMargin = getH(70);
		params.height = getH(70);
		ll_tmp.setLayoutParams(params);

		TextView tv_tmp1 = (TextView) findViewById(R.id.tv_reset_pwd_phnum_pre);
		params = (LinearLayout.LayoutParams) tv_tmp1.getLayoutParams();
		params.width = getW(200);
		tv_tmp1.setLayoutParams(params);

		// The reset panel's phone number is a plain TextView, filled from the login field or the
		// saved account and not edited directly.
		ed_reset_phnum = (TextView) findViewById(R.id.tv_reset_pwd_phnum);
		params = (LinearLayout.LayoutParams) ed_reset_phnum.getLayoutParams();
		params.leftMargin = getW(55);
		params.width = getW(510);
		ed_reset_phnum.setLayoutParams(params);
		// Pressing up from the number row moves focus to the submit button.
		ed_reset_phnum.setNextFocusUpId(R.id.btn_account_reset_pwd);

		LinearLayout ll_tmp2 = (LinearLayout) findViewById(R.id.ll_reset_pwd_f);
		params = (LinearLayout.LayoutParams) ll_tmp2.getLayoutParams();
		params.leftMargin = getW(460);
		params.topMargin = getH(40);
		params.height = getH(70);
		ll_tmp2.setLayoutParams(params);

		TextView tv_tmp2 = (TextView) findViewById(R.id.tv_reset_pwd_f);
		params = (LinearLayout.LayoutParams) tv_tmp2.getLayoutParams();
		params.width = getW(200);
		tv_tmp2.setLayoutParams(params);

		ed_reset_pwd_f = (EditText) findViewById(R.id.ed_reset_pwd_f);
		params = (LinearLayout.LayoutParams) ed_reset_pwd_f.getLayoutParams();
		params.leftMargin = getW(55);
		params.width = getW(510);
		ed_reset_pwd_f.setLayoutParams(params);

		btn_reset_random_pwd = (Button) findViewById(R.id.btn_reset_create_pwd);
		params = (LinearLayout.LayoutParams) btn_reset_random_pwd.getLayoutParams();
		params.leftMargin = getW(40);
		params.height = getH(50);
		params.width = getW(140);
		btn_reset_random_pwd.setLayoutParams(params);

		LinearLayout ll_tmp3 = (LinearLayout) findViewById(R.id.ll_reset_pwd_s);
		params = (LinearLayout.LayoutParams) ll_tmp3.getLayoutParams();
		params.leftMargin = getW(460);
		params.topMargin = getH(40);
		params.height = getH(70);
		ll_tmp3.setLayoutParams(params);

		TextView tv_tmp3 = (TextView) findViewById(R.id.tv_reset_pwd_s);
		params = (LinearLayout.LayoutParams) tv_tmp3.getLayoutParams();
		params.width = getW(200);
		tv_tmp3.setLayoutParams(params);

		ed_reset_pwd_s = (EditText) findViewById(R.id.ed_reset_pwd_s);
		params = (LinearLayout.LayoutParams) ed_reset_pwd_s.getLayoutParams();
		params.leftMargin = getW(55);
		params.width = getW(510);
		ed_reset_pwd_s.setLayoutParams(params);

		LinearLayout ll_tmp4 = (LinearLayout) findViewById(R.id.ll_reset_verify_code);
		params = (LinearLayout.LayoutParams) ll_tmp4.getLayoutParams();
		params.leftMargin = getW(460);
		params.topMargin = getH(40);
		params.height = getH(70);
		ll_tmp4.setLayoutParams(params);

		TextView tv_tmp4 = (TextView) findViewById(R.id.tv_reset_verify_code);
		params = (LinearLayout.LayoutParams) tv_tmp4.getLayoutParams();
		params.width = getW(200);
		tv_tmp4.setLayoutParams(params);

		ed_reset_verify_code = (EditText) findViewById(R.id.ed_reset_verify_code);
		params = (LinearLayout.LayoutParams) ed_reset_verify_code.getLayoutParams();
		params.leftMargin = getW(55);
		params.width = getW(510);
		ed_reset_verify_code.setLayoutParams(params);

		btn_reset_get_verify_code = (Button) findViewById(R.id.btn_reset_get_verify_code);
		params = (LinearLayout.LayoutParams) btn_reset_get_verify_code.getLayoutParams();
		params.leftMargin = getW(40);
		params.height = getH(50);
		params.width = getW(180);
		btn_reset_get_verify_code.setLayoutParams(params);

		btn_reset_commit = (Button) findViewById(R.id.btn_account_reset_pwd);
		params = (LinearLayout.LayoutParams) btn_reset_commit.getLayoutParams();
		params.topMargin = getH(50);
		params.height = getH(70);
		params.width = getW(260);
		btn_reset_commit.setLayoutParams(params);

		tv_reset_error_indicator = (TextView) findViewById(R.id.tv_reset_error_indicator);
		params = (LinearLayout.LayoutParams) tv_reset_error_indicator.getLayoutParams();
		params.topMargin = getH(50);
		tv_reset_error_indicator.setLayoutParams(params);

		TextView tv_reset_suc = (TextView) findViewById(R.id.tv_reset_pwd_suc);
		params = (LinearLayout.LayoutParams) tv_reset_suc.getLayoutParams();
		params.topMargin = getH(150);
		tv_reset_suc.setLayoutParams(params);

		btn_reset_suc_login = (Button) findViewById(R.id.btn_account_reset_login);
		params = (LinearLayout.LayoutParams) btn_reset_suc_login.getLayoutParams();
		params.topMargin = getH(80);
		params.height = getH(70);
		params.width = getW(260);
		btn_reset_suc_login.setLayoutParams(params);
		
		// Prefills with the saved account; the forget-password button and resetPwd overwrite it
		// with the login field's text.
		if(setting_account.length()>0)ed_reset_phnum.setText(setting_account);

		ll_reset_pwd_suc.setVisibility(View.INVISIBLE);
		// Fills both new-password fields with one generated value that passes resetPwd's checks.
		btn_reset_random_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fillRandomPassword(ed_reset_pwd_f, ed_reset_pwd_s);
			}
		});

		btn_reset_get_verify_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getVerifyCodeForResetPwd();
			}
		});

		// Submits the reset; unlike the login and register buttons, the previous error line is not
		// cleared first.
		btn_reset_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resetPwd();
			}
		});

		// Leaves the reset panel and brings back the tab area with focus on the login tab, whose
		// focus listener then shows the login form.
		btn_reset_suc_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ll_reset_pwd.setVisibility(View.INVISIBLE);
				ll_login_reg.setVisibility(View.VISIBLE);
				btn_login_title.setFocusable(true);
				btn_login_title.requestFocus();

			}
		});
	}

	private void resetPwd() {
		// The account comes from the login phone field, which is also written into the reset panel
		// so the number shown matches the one sent.
		String phnum = ed_login_phnum.getEditableText().toString();
		String pwd_f = ed_reset_pwd_f.getEditableText().toString();
		String pwd_s = ed_reset_pwd_s.getEditableText().toString();
		String code = ed_reset_verify_code.getEditableText().toString();

		ed_reset_phnum.setText(phnum);

		// Same password rules and message priority as registration: 6 to 16 characters each, both
		// equal, mismatch reported first.
		if ((pwd_f == null || pwd_s == null
				|| (pwd_f != null && (pwd_f.length() < 6 || pwd_f.length() > 16)) || (pwd_s != null && (pwd_s
				.length() < 6 || pwd_s.length() > 16))) || (pwd_f != null && pwd_s != null && !pwd_f.equals(pwd_s))) {
			// For example, "secret12" and "secret13" give the mismatch message; "abc" in both
			// gives the length message.
			if (pwd_f != null && pwd_s != null && !pwd_f.equals(pwd_s)) {
				tv_reset_error_indicator.setText("您两次输入的密码不一致，请重新输入");
			} else if (pwd_f != null && pwd_s != null) {
				tv_reset_error_indicator.setText("密码长度应为6到16位，请重新输入");
			} else {
				tv_reset_error_indicator.setText("密码不能为空");
			}
			tv_reset_error_indicator.setVisibility(View.VISIBLE);
			ed_reset_pwd_f.setText(null);
			ed_reset_pwd_s.setText(null);
			ed_reset_pwd_f.requestFocus();
			return;
		} else if (code == null || code.length() == 0) {
			tv_reset_error_indicator.setText("请输入正确验证码");
			tv_reset_error_indicator.setVisibility(View.VISIBLE);
			// Unlike registration, an empty code also clears the code field before focusing it.
			ed_reset_verify_code.setText(null);
			ed_reset_verify_code.requestFocus();
			return;
		}

		// The request carries the number from the login field, the first new password and the
		// typed code.
		UnipayAccountPlatform
				.getSilentAPI()
				.resetPasswd(phnum, pwd_f, code,
						new AccountSilentAPI.OnResetPasswdResultListener() {

							@Override
							public void onResult(int resultCode, String msg) {
								// On success the detail form is swapped for the reset success view
								// and the error line is cleared.
								if (resultCode == 0) {
									ll_reset_pwd_detail.setVisibility(View.INVISIBLE);
									ll_reset_pwd_suc.setVisibility(View.VISIBLE);
									tv_reset_error_indicator.setText("");
									tv_reset_error_indicator.setVisibility(View.INVISIBLE);

								    // Stores the number shown in the reset panel and the new
								    // password, so the next start of this screen logs in with the
								    // reset credentials.
								    SharedPreferences.Editor editor = settings.edit();
									editor.putString("phonename", ed_reset_phnum.getEditableText().toString());
									editor.putString("pwd", ed_reset_pwd_f.getEditableText().toString());
									editor.commit();
									setting_account = settings.getString("phonename", "");
									setting_pwd = settings.getString("pwd", "");
								} else {
									tv_reset_error_indicator.setText(msg);
									tv_reset_error_indicator.setVisibility(View.VISIBLE);
								}
							}
						});

	}

}
