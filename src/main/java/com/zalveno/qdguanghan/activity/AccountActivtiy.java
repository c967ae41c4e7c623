/*
 * Runs an account screen with login, registration and password-reset panels in one layout, and
 * switches between them by changing view visibility. onCreate loads the saved phone and password
 * from the settings_account preferences. It then runs initUI to look up every view and size it
 * against a 1920x1080 design, and tries a silent login when both stored values are non-empty. Each
 * panel checks input locally first: an 11-character phone, 6 to 16 character passwords that match,
 * and a non-empty SMS code. Only then does it call the UnipayAccountPlatform silent API, whose
 * result listeners swap panels or show errDesc in that panel's error TextView. A successful login
 * or reset writes the phone and password back to the preferences and refreshes setting_account and
 * setting_pwd.
 */
package com.zalveno.qdguanghan.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalveno.qdguanghan.Config;
import com.zalveno.upgradeversion.AppBaseUpdate;
import com.unipay.account.AccountSilentAPI.OnAccountLoginResultListener;
import com.unipay.account.AccountSilentAPI.OnAccountRegisterResultListener;
import com.unipay.account.AccountSilentAPI.OnGetSMSCodeResultListener;
import com.unipay.account.AccountSilentAPI.OnResetPasswdResultListener;
import com.unipay.account.UnipayAccountPlatform;
import com.selrorix.wodou.R;

import java.util.Timer;

import net.wellenia.part.CustomDialog;

/**
 * The view fields below are filled by the init methods called from initUI and stay null until it
 * runs, so nothing may touch them before onCreate reaches that call.
 */
public class AccountActivtiy extends Activity {
	
	public static final int SEND_PROGRESS = 1;
	public static final int SEND_PROGRESS_DONE = 2;
	
	EditText ed_phnum;
	EditText ed_pwd;
	Button btn_random_pwd;
	Button btn_get_verify_code;
	Button btn_register;
	
	Button btn_login_forget_pwd;
	Button btn_login;
	Button btn_login_suc;
	
	Button btn_reset_random_pwd;
	Button btn_reset_get_verify_code;
	Button btn_reset_commit;
	Button btn_reset_suc_login;
	
	CustomDialog dlg;
	
	ProgressBar bar;
	TextView tvMessage;
	TextView tvPercent;
	
	Button positiveButton;
	
	EditText ed_reg_phnum;
	EditText ed_reg_pwd_f;
	EditText ed_reg_pwd_s;
	EditText ed_reg_verify_code;
	
	EditText ed_login_phnum;
	EditText ed_login_pwd;
	TextView tv_login_error_indicator;
	
	EditText ed_reset_pwd_f;
	EditText ed_reset_pwd_s;
	EditText ed_reset_verify_code;
	TextView ed_reset_phnum;
	TextView tv_reg_error_indicator;
	TextView tv_reset_error_indicator;
	
	Button btn_reg_suc_login;
	
	LinearLayout ll_login_account_suc;
	LinearLayout ll_login_register;
	LinearLayout ll_login_detail;
	LinearLayout ll_reset_pwd_detail;
	LinearLayout ll_reg_detail;
	LinearLayout ll_login_suc;
	LinearLayout ll_reg_suc;
	LinearLayout ll_login_reg;
	LinearLayout ll_reset_pwd;
	LinearLayout ll_reset_pwd_suc;
	
	Button btn_login_title;
	Button btn_reg_title;
	
	/**
	 * Scale factors from the display size in Config to the design size; they stay 0 until onCreate
	 * sets them, so getW and getH return 0 for any earlier call.
	 */
	private float ratioH=0.0f;
	private float ratioW=0.0f;
	/**
	 * Reference resolution in which every margin, width and height passed to getW and getH is
	 * expressed.
	 */
	private static int iconWidth=1920;
	private static int iconHeight=1080;
	private LayoutInflater mInflater;
	private Handler mHandler;
	
	Timer sendMsgTimer;
	AppBaseUpdate update;
	
	/**
	 * Private preferences holding the last phone and password that logged in or reset
	 * successfully, under the keys "phonename" and "pwd".
	 */
	private SharedPreferences settings=null;
	
	/**
	 * Cached copies of the stored phone and password. They are never null after onCreate, because
	 * getString is given "" as its default. The init methods and the auto-login check call
	 * length() on them.
	 */
	String setting_account;
	String setting_pwd;
	
	/**
	 * Number shown on the login-success panel; set from setting_account at init and from the login
	 * field after a manual login.
	 */
	TextView tv_login_suc_phnum;
    /**
     * The order here matters: preferences must be read before initUI, whose helpers dereference
     * setting_account and setting_pwd, and initUI must finish before the auto-login starts,
     * because its callback shows and hides panels that initUI looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_layout);
        mInflater = LayoutInflater.from(getApplicationContext());
        TextView tvTitle=(TextView) findViewById(R.id.account_title);
        // The one-argument setTextSize takes scaled-pixel units and multiplies by Config's text
        // rate, unlike the pixel-unit title button sizes in initLoginRegisterTitle.
        tvTitle.setTextSize(getResources().getDimension(R.dimen.setting_title_textsize)*Config.getTextRate());
       		
		// scale factors relative to the 1920x1080 design layout
		ratioH=(float)Config.displayHeight/(float)iconHeight;
		ratioW=(float)Config.displayWidth/(float)iconWidth;
		
		// MODE_PRIVATE keeps the file readable only by this app's user ID.
		settings = getSharedPreferences("settings_account", MODE_PRIVATE);
		
		setting_account = settings.getString("phonename", "");
		setting_pwd = settings.getString("pwd", "");
		
		// Builds every panel before anything can become visible or clickable.
		initUI();
		
		// Auto-login only runs when both a phone and a password were stored; with either empty the
		// login/register panel stays as initUI left it and the fields are simply prefilled.
		if(setting_account.length()>0&&setting_pwd.length()>0)
		{
			// Hides the login/register panel while the request is pending, so it is not shown
			// before the result decides which panel to display.
			ll_login_register.setVisibility(View.INVISIBLE);
			
	        UnipayAccountPlatform.getSilentAPI().accountLogin(setting_account, setting_pwd, new OnAccountLoginResultListener () {
				
				@Override
				public void onResult(int errCode, String errDesc) {
					// A code of 0 means success; any other code puts the login/register panel back
					// and drops errDesc without showing it.
					if(errCode==0)
	            	
					{
						
						Toast.makeText(getApplicationContext(), "帐户自动登录成功！", Toast.LENGTH_LONG).show();
	            		// The success panel's number was already set from setting_account in
	            		// initLoginSucViews, so it matches the account that logged in.
	            		ll_login_suc.setVisibility(View.VISIBLE);
	            		ll_login_register.setVisibility(View.INVISIBLE);
	            		btn_login_suc.requestFocus();
					}
	            	else
	            	{
	            		ll_login_register.setVisibility(View.VISIBLE);
	            		ll_login_suc.setVisibility(View.INVISIBLE);
	            	}
				}
			});
		}
        
    }
    /**
     * Scales a design-space width to the screen, truncating toward zero. On a 1280-pixel-wide
     * display ratioW is 1280/1920 = 0.6667, so getW(460) = (int)306.67 = 306.
     */
    private int getW(int realWidth)
    {
    	return (int)(ratioW*realWidth);
    }
    
    /**
     * Height counterpart of getW. On a 720-pixel-tall display ratioH is 720/1080 = 0.6667, so
     * getH(70) = (int)46.67 = 46.
     */
    private int getH(int realHeight)
    {
    	return (int)(ratioH*realHeight);
    }
    /**
     * initLoginRegisterTitle runs first because it looks up the shared panel containers that every
     * later listener shows or hides. ed_reset_phnum is assigned last, in initResetPwdViews, but
     * the forget-password listener only reads it on click, after all of these have run.
     */
    private void initUI()
    {
    	initLoginRegisterTitle();
    	initLoginViews();
    	initLoginSucViews();
    	initRegViews();
    	initResetPwdViews();
    }
    private void initLoginRegisterTitle()
    {
    	LinearLayout ll_account = (LinearLayout) findViewById(R.id.ll_account_title); 
    	LinearLayout.LayoutParams lllp=(LayoutParams) ll_account.getLayoutParams();
    
       	// Offsets the title row from the top-left corner by 70 by 88 design pixels.
       	lllp.leftMargin=getW(70);
       	lllp.topMargin=getH(88	);
       	ll_account.setLayoutParams(lllp);
       	
    	// Container holding both tabs and their detail panels; the forget-password button hides it
    	// to make room for the reset panel.
    	ll_login_reg = (LinearLayout) findViewById(R.id.ll_login_reg);
    	LinearLayout.LayoutParams lllp1=(LayoutParams) ll_login_reg.getLayoutParams();
    	lllp1.topMargin=getH(70);
    	ll_login_reg.setLayoutParams(lllp1);
    	
    	ll_login_register = (LinearLayout) findViewById(R.id.ll_login_register);
    	ll_login_detail = (LinearLayout) findViewById(R.id.ll_login_detail);
    	ll_reg_detail = (LinearLayout) findViewById(R.id.ll_reg_detail);
    	ll_reset_pwd = (LinearLayout) findViewById(R.id.ll_reset_pwd);
    	ll_reset_pwd_suc = (LinearLayout) findViewById(R.id.ll_reset_pwd_suc);
    	ll_reg_suc = (LinearLayout) findViewById(R.id.ll_reg_suc);
    	ll_login_suc = (LinearLayout) findViewById(R.id.ll_login_suc_result);
    	ll_reset_pwd_detail=(LinearLayout) findViewById(R.id.ll_reset_pwd_detail);
    	
    	// Starting state: the login/register container is visible and every result panel plus the
    	// reset panel is hidden. The login and register detail panels keep their layout visibility
    	// until a tab gains focus.
    	ll_login_reg.setVisibility(View.VISIBLE);
    	ll_reset_pwd.setVisibility(View.INVISIBLE);
    	ll_reset_pwd_suc.setVisibility(View.INVISIBLE);
    	ll_reg_suc.setVisibility(View.INVISIBLE);
    	ll_login_suc.setVisibility(View.INVISIBLE);
    	
    	btn_login_title=(Button) findViewById(R.id.btn_login_title);

    	// Pixel units apply the dimension directly, with no Config text rate, so both tab labels
    	// render at the same raw pixel size.
    	btn_login_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.setting_title_textsize));
    	
    	LinearLayout.LayoutParams lllp2 = (LayoutParams) btn_login_title.getLayoutParams();
    	lllp2.leftMargin=getW(460);
    	lllp2.width=getW(500);
    	btn_login_title.setLayoutParams(lllp2);
    	// Gives the login tab its selected background from the start, before any focus event has
    	// fired.
    	btn_login_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.account_focused));
    	
    	btn_reg_title=(Button) findViewById(R.id.btn_register_title);
    	LinearLayout.LayoutParams lllp3 = (LayoutParams) btn_reg_title.getLayoutParams();
    	btn_reg_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.setting_title_textsize));
    	lllp3.width=getW(500);
    	btn_reg_title.setLayoutParams(lllp3);
    	// Gaining focus selects the login tab: it swaps both tab backgrounds, shows the login
    	// detail panel, hides the register detail and reset-success panels, and recolours both
    	// labels. Losing focus only turns this tab's text white and leaves the panels alone, so
    	// the login panel stays shown while focus moves into its fields.
    	OnFocusChangeListener focusChangeListener=new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					btn_login_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.account_focused));
		    		btn_reg_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_normal));
		    		
		    		
		    		ll_login_detail.setVisibility(View.VISIBLE);
		    		ll_reg_detail.setVisibility(View.INVISIBLE);
		    		ll_reset_pwd_suc.setVisibility(View.INVISIBLE);
		    		
		    		// These two colours are reused by the register tab listener and
		    		// btn_reg_suc_login, so all three keep the tab styling consistent.
		    		btn_reg_title.setTextColor(0xff989ea8);
		    		btn_login_title.setTextColor(-471255);
		    		
				}
				else
				{
					btn_login_title.setTextColor(0xffffffff);
				}
			}
		};
		btn_login_title.setOnFocusChangeListener(focusChangeListener);
		
		// Mirror of the login tab listener; gaining focus shows the register detail panel and
		// hides the registration-success panel, so returning to this tab starts a fresh
		// registration view.
		btn_reg_title.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
		    		btn_login_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.account_normal));
		    		btn_reg_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_focused));

		    		ll_login_detail.setVisibility(View.INVISIBLE);
		    		ll_reg_suc.setVisibility(View.INVISIBLE);
		    		ll_reg_detail.setVisibility(View.VISIBLE);
		    		
		    		btn_login_title.setTextColor(0xff989ea8);
		    		btn_reg_title.setTextColor(-471255);
				}
				else
					btn_reg_title.setTextColor(0xffffffff);
				
			}
		});
    
    }
    
    /**
     * Sizes the login panel's phone and password rows, wires the forget-password and login
     * buttons, and prefills both fields from the saved credentials.
     */
    private void initLoginViews()
    {
       	LinearLayout ll_tmp=(LinearLayout) findViewById(R.id.ll_login_phnum);
       	LinearLayout.LayoutParams lllp=null;
       	lllp=(LayoutParams) ll_tmp.getLayoutParams();
       	lllp.leftMargin=getW(460);
       	lllp.topMargin=getH(70);
       	lllp.height=getH(70);
       	ll_tmp.setLayoutParams(lllp);
       	
       	TextView tv_tmp=(TextView) findViewById(R.id.tv_login_phnum);
       	lllp=(LayoutParams) tv_tmp.getLayoutParams();
       	lllp.width=getW(200);
       	tv_tmp.setLayoutParams(lllp);

    	ed_login_phnum = (EditText) findViewById(R.id.ed_login_phnum);
    	lllp=(LayoutParams) ed_login_phnum.getLayoutParams();
       	lllp.leftMargin=getW(55);
       	lllp.width=getW(510);
    	ed_login_phnum.setLayoutParams(lllp);
    	// Pressing up from the phone field moves focus to the login tab, whose focus listener then
    	// keeps the login panel selected.
    	ed_login_phnum.setNextFocusUpId(R.id.btn_login_title);
       	
    	LinearLayout ll_tmp1=(LinearLayout) findViewById(R.id.ll_login_pwd);
    	lllp=(LayoutParams) ll_tmp1.getLayoutParams();
       	lllp.leftMargin=getW(460);
       	lllp.topMargin=getH(40);
       	lllp.height=getH(70);
       	ll_tmp1.setLayoutParams(lllp);       	

       	TextView tv_tmp1=(TextView) findViewById(R.id.tv_login_pwd);
       	lllp=(LayoutParams) tv_tmp1.getLayoutParams();
       	lllp.width=getW(200);
       	tv_tmp1.setLayoutParams(lllp);
    	
    	ed_login_pwd = (EditText) findViewById(R.id.ed_login_pwd);
    	lllp=(LayoutParams)ed_login_pwd.getLayoutParams();
       	lllp.leftMargin=getW(55);
       	lllp.width=getW(510);
       	ed_login_pwd.setLayoutParams(lllp);
   	
    	btn_login_forget_pwd = (Button) findViewById(R.id.btn_forget_pwd);
       	lllp=(LayoutParams)btn_login_forget_pwd.getLayoutParams();
    	lllp.leftMargin=getW(40);
       	lllp.height=getH(50);
    	lllp.width=getW(140);
    	btn_login_forget_pwd.setLayoutParams(lllp);
    	// Opens the reset panel for the number typed in the login field.
    	btn_login_forget_pwd.setOnClickListener(new OnClickListener()
	    	{
	    		@Override
	    		public void onClick(View view) {
	    			String phone = ed_login_phnum.getEditableText().toString();
	    			// Only an 11-character entry opens the reset panel. A 10-digit entry, for
	    			// example, shows the phone error and returns focus to the phone field.
	    			if(phone!=null&&phone.length()==11)
	    			{
	    				ll_login_reg.setVisibility(View.INVISIBLE);
		    			ll_login_detail.setVisibility(View.INVISIBLE);
		    			ll_reg_detail.setVisibility(View.INVISIBLE);
		    			ll_reset_pwd.setVisibility(View.VISIBLE);
		    			// Copies the number into the reset panel's display; resetPwd reads the
		    			// login field again and rewrites this display with it.
		    			ed_reset_phnum.setText(phone);
		    			
		    			ll_reset_pwd_detail.setVisibility(View.VISIBLE);
		    			ll_reset_pwd_suc.setVisibility(View.INVISIBLE);
		    			tv_login_error_indicator.setText("");
		    			tv_login_error_indicator.setVisibility(View.INVISIBLE);
	    			}
	    			else
	    			{
	    				tv_login_error_indicator.setText("电话号码输入有误，请重新输入");
		    			tv_login_error_indicator.setVisibility(View.VISIBLE);
	    				
	    				ed_login_phnum.requestFocus();
	    			}
	    			
	    		}
	    	});

    	// The login button clears any earlier error and runs accountLogin.
    	btn_login = (Button) findViewById(R.id.btn_account_login);
    	lllp=(LayoutParams)btn_login.getLayoutParams();
        lllp.topMargin=getH(50);
    	lllp.height=getH(70);
    	lllp.width=getW(260);
    	btn_login.setLayoutParams(lllp);
    	// -1 is View.NO_ID, so there is no explicit right neighbour and the default focus search
    	// decides where right moves from this button.
    	btn_login.setNextFocusRightId(-1);
	    btn_login.setOnClickListener(new OnClickListener()
	    {
	    	@Override
	    	public void onClick(View view) {
	    		// Clears the previous error first, so only the outcome of this attempt is shown.
	    		tv_login_error_indicator.setText("");
    			tv_login_error_indicator.setVisibility(View.INVISIBLE);
	    		accountLogin();
	    	}
	    });
	    
    	// Assigned after the click listeners above are created; they dereference it only on click,
    	// when this assignment has already run.
    	tv_login_error_indicator = (TextView) findViewById(R.id.tv_login_error_indicator);
       	lllp=(LayoutParams)tv_login_error_indicator.getLayoutParams();
    	lllp.topMargin=getH(50);
    	tv_login_error_indicator.setLayoutParams(lllp);

    	// Prefills from the stored values so an auto-login failure leaves the user one click from
    	// retrying.
    	if(setting_account.length()>0)
        	ed_login_phnum.setText(setting_account);
        if(setting_pwd.length()>0)
        	ed_login_pwd.setText(setting_pwd);
    }

    /**
     * Checks the phone and then the password; the silent API is called only when both pass, and
     * each failure shows its message and moves focus to the bad field.
     */
    private void accountLogin()
    {
    	String phone = ed_login_phnum.getEditableText().toString();
		if(phone!=null&&phone.length()==11)
		{
			String pwd=ed_login_pwd.getEditableText().toString();
			// Length must be within 6 to 16 inclusive: a 5-character password is rejected and a
			// 16-character one is sent.
			if(pwd!=null&&(pwd.length()>=6&&pwd.length()<=16))
        	{
        		UnipayAccountPlatform.getSilentAPI().accountLogin(phone, pwd, new OnAccountLoginResultListener () {
					
					@Override
					public void onResult(int errCode, String errDesc) {
	                	// On success, shows the success panel, hides the login/register panel and
	                	// moves focus to its button so focus does not stay on a hidden view.
	                	if(errCode==0)
	                	{
	                		Toast.makeText(getApplicationContext(), "帐户登录成功！", Toast.LENGTH_LONG).show();
	                		tv_login_error_indicator.setText("");
			    			tv_login_error_indicator.setVisibility(View.INVISIBLE);
	                		ll_login_suc.setVisibility(View.VISIBLE);
	                		ll_login_register.setVisibility(View.INVISIBLE);
	                		// Reads the field again rather than the phone local, so it shows
	                		// whatever the field holds when the callback runs.
	                		tv_login_suc_phnum.setText(ed_login_phnum.getEditableText().toString());
	                		btn_login_suc.requestFocus();
	                		// commit writes synchronously; the fields are then reread so the
	                		// cached values match what the next onCreate will find for auto-login.
	                		SharedPreferences.Editor editor = settings.edit();
	                        editor.putString("phonename", ed_login_phnum.getEditableText().toString());
	                        editor.putString("pwd", ed_login_pwd.getEditableText().toString());
	            			editor.commit();
	            			setting_account = settings.getString("phonename", "");
	            			setting_pwd = settings.getString("pwd", "");
	                	}
	                	else
	                	{
	                		// Shows the platform's own error description for any non-zero code.
	                		tv_login_error_indicator.setText(errDesc);
			    			tv_login_error_indicator.setVisibility(View.VISIBLE);
	                	}
					}
				});
        		
        		
        	}
        	else
        	{
        		// Empties the password field so the next attempt starts from a blank entry.
        		tv_login_error_indicator.setText("密码输入有误或，请重新输入");
    			tv_login_error_indicator.setVisibility(View.VISIBLE);
        		ed_login_pwd.setText(null);
        		ed_login_pwd.requestFocus();
        	}
		}
		else
		{
			tv_login_error_indicator.setText("电话号码输入有误，请重新输入");
			tv_login_error_indicator.setVisibility(View.VISIBLE);
			ed_login_phnum.requestFocus();
		}
    }
    /**
     * Sizes the login-success panel and wires its button to return to the login/register panel.
     */
    private void initLoginSucViews()
    {
       	ll_login_account_suc=(LinearLayout) findViewById(R.id.ll_login_account_suc);
       	LinearLayout.LayoutParams lllp=(LayoutParams) ll_login_account_suc.getLayoutParams();
       	lllp.topMargin=getH(80);
       	lllp.height=getH(70);
       	ll_login_account_suc.setLayoutParams(lllp);
       	
       	ImageView iv=(ImageView) findViewById(R.id.iv_account);
       	lllp=(LayoutParams) iv.getLayoutParams();
       	lllp.rightMargin=getW(40);
       	// Width and height both come from getW so the icon stays square whatever the screen's
       	// aspect ratio.
       	lllp.height=lllp.width=getW(40);
       	iv.setLayoutParams(lllp);

       	ImageView iv_tmp=(ImageView) findViewById(R.id.iv_login_suc_code_boundary); 
       	lllp=(LayoutParams) iv_tmp.getLayoutParams();
        lllp.topMargin=getH(16);
        lllp.width=getW(1000);
        iv_tmp.setLayoutParams(lllp);
        
        tv_login_suc_phnum=(TextView) findViewById(R.id.tv_login_suc);
        tv_login_suc_phnum.setTextColor(0xffffffff);
        // Seeded from the stored account so an auto-login success shows the right number without
        // accountLogin having run.
        tv_login_suc_phnum.setText(setting_account);
        TextView tv_login_suc=(TextView) findViewById(R.id.tv_login_account_suc);
       	lllp=(LayoutParams) tv_login_suc.getLayoutParams();
       	lllp.topMargin=getH(150);
       	tv_login_suc.setLayoutParams(lllp);

        btn_login_suc=(Button) findViewById(R.id.btn_account_login_suc);
       	lllp=(LayoutParams) btn_login_suc.getLayoutParams();
       	lllp.topMargin=getH(80);
       	lllp.height=getH(70);
       	lllp.width=getW(260);
       	btn_login_suc.setLayoutParams(lllp);
      	
       	// Hides the success panel, shows the login/register panel and puts focus back on the login
       	// tab, whose listener then reselects the login panel.
       	btn_login_suc.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ll_login_suc.setVisibility(View.INVISIBLE);
	       		ll_login_register.setVisibility(View.VISIBLE);
	       		// Re-enables focus in case the registration success path left this tab
	       		// non-focusable.
	       		btn_login_title.setFocusable(true);
	    		btn_login_title.requestFocus();
			}
		});
    }
    /**
     * Sizes the registration rows and buttons and wires random-password, SMS-code, register and
     * post-registration login actions.
     */
    private void initRegViews()
    {
    	
    	LinearLayout ll_tmp = (LinearLayout) findViewById(R.id.ll_reg_phnum);
    	LinearLayout.LayoutParams lllp = (LayoutParams) ll_tmp.getLayoutParams();
       	lllp.leftMargin=getW(460);
       	lllp.topMargin=getH(70);
       	lllp.height=getH(70);
       	ll_tmp.setLayoutParams(lllp);
       	TextView tv_tmp=(TextView) findViewById(R.id.tv_reg_phnum);
       	lllp=(LayoutParams) tv_tmp.getLayoutParams();
       	lllp.width=getW(200);
       	tv_tmp.setLayoutParams(lllp);
    	
    	ed_reg_phnum=(EditText) findViewById(R.id.ed_reg_phnum);
    	lllp=(LayoutParams)ed_reg_phnum.getLayoutParams();
       	lllp.leftMargin=getW(55);
       	lllp.width=getW(510);
    	ed_reg_phnum.setLayoutParams(lllp);
    	// Pressing up from the phone field moves focus to the register tab, which keeps the
    	// register panel shown.
    	ed_reg_phnum.setNextFocusUpId(R.id.btn_register_title);
    	LinearLayout ll_tmp1 = (LinearLayout) findViewById(R.id.ll_reg_pwd_f);
    	lllp = (LayoutParams) ll_tmp1.getLayoutParams();
       	lllp.leftMargin=getW(460);
       	lllp.topMargin=getH(40);
       	lllp.height=getH(70);
       	ll_tmp1.setLayoutParams(lllp);
       	
       	TextView tv_tmp1=(TextView) findViewById(R.id.tv_reg_pwd_f);
       	lllp=(LayoutParams) tv_tmp1.getLayoutParams();
       	lllp.width=getW(200);
       	tv_tmp1.setLayoutParams(lllp);
    	ed_reg_pwd_f = (EditText) findViewById(R.id.ed_reg_pwd_f);
    	lllp=(LayoutParams)ed_reg_pwd_f.getLayoutParams();
       	lllp.leftMargin=getW(55);
       	lllp.width=getW(510);
    	ed_reg_pwd_f.setLayoutParams(lllp);
    	
    	btn_random_pwd = (Button) findViewById(R.id.btn_create_pwd);
    	lllp=(LayoutParams)btn_random_pwd.getLayoutParams();
    	lllp.leftMargin=getW(40);
       	lllp.height=getH(50);
    	lllp.width=getW(140);
    	btn_random_pwd.setLayoutParams(lllp);
    	
    	LinearLayout ll_tmp2=(LinearLayout) findViewById(R.id.ll_reg_pwd_s);
    	lllp=(LayoutParams) ll_tmp2.getLayoutParams();
       	lllp.leftMargin=getW(460);
       	lllp.topMargin=getH(40);
       	lllp.height=getH(70);
       	ll_tmp2.setLayoutParams(lllp);
       	
       	TextView tv_tmp2=(TextView) findViewById(R.id.tv_reg_pwd_s);
       	lllp=(LayoutParams) tv_tmp2.getLayoutParams();
       	lllp.width=getW(200);
       	tv_tmp2.setLayoutParams(lllp);
    	ed_reg_pwd_s = (EditText) findViewById(R.id.ed_reg_pwd_s);
    	lllp=(LayoutParams)ed_reg_pwd_s.getLayoutParams();
    	lllp.leftMargin=getW(55);
       	lllp.width=getW(510);
    	ed_reg_pwd_s.setLayoutParams(lllp);
    	

    	LinearLayout ll_tmp3=(LinearLayout) findViewById(R.id.ll_reg_verify_code);
       	lllp = (LayoutParams) ll_tmp3.getLayoutParams();
       	lllp.leftMargin=getW(460);
       	lllp.topMargin=getH(40);
       	lllp.height=getH(70);
       	ll_tmp3.setLayoutParams(lllp);
       	
       	TextView tv_tmp3=(TextView)findViewById(R.id.tv_reg_verify_code);
       	lllp=(LayoutParams)tv_tmp3.getLayoutParams();
       	lllp.width=getW(200);
       	tv_tmp3.setLayoutParams(lllp);
    	ed_reg_verify_code = (EditText) findViewById(R.id.ed_reg_verify_code);
    	lllp=(LayoutParams)ed_reg_verify_code.getLayoutParams();
       	lllp.leftMargin=getW(55);
       	lllp.width=getW(510);
    	ed_reg_verify_code.setLayoutParams(lllp);
    	btn_get_verify_code= (Button) findViewById(R.id.btn_get_verify_code);
    	lllp=(LayoutParams)btn_get_verify_code.getLayoutParams();
    	lllp.leftMargin=getW(40);
       	lllp.height=getH(50);
    	lllp.width=getW(180);
    	btn_get_verify_code.setLayoutParams(lllp);

    	btn_register = (Button) findViewById(R.id.btn_account_register);
    	lllp=(LayoutParams)btn_register.getLayoutParams();
       	lllp.topMargin=getH(50);
       	lllp.height=getH(70);
    	lllp.width=getW(260);
    	btn_register.setLayoutParams(lllp);
    	
    	tv_reg_error_indicator = (TextView) findViewById(R.id.tv_reg_error_indicator);
    	lllp=(LayoutParams)tv_reg_error_indicator.getLayoutParams();
    	lllp.topMargin=getH(50);
    	tv_reg_error_indicator.setLayoutParams(lllp);
    	
    	TextView tv_reg_suc=(TextView) findViewById(R.id.tv_reg_suc);
       	lllp=(LayoutParams) tv_reg_suc.getLayoutParams();
       	lllp.topMargin=getH(150);
       	tv_reg_suc.setLayoutParams(lllp);

    	btn_reg_suc_login=(Button) findViewById(R.id.btn_account_reg_login);
       	lllp=(LayoutParams) btn_reg_suc_login.getLayoutParams();
       	lllp.topMargin=getH(80);
       	lllp.height=getH(70);
       	lllp.width=getW(260);
       	btn_reg_suc_login.setLayoutParams(lllp);
       	
	    // The random-password button passes both registration password fields to
	    // AccountActivity.fillRandomPassword.
	    btn_random_pwd.setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View view) {
				AccountActivity.fillRandomPassword(ed_reg_pwd_f, ed_reg_pwd_s);
			}
	    });
	    
	    // The get-code button requests an SMS code for the number in the registration field.
	    btn_get_verify_code.setOnClickListener(new OnClickListener() {
			
			public void onClick(View view) {
				getVerifyCodeForRegister();
			}
		});
	    
	    // Clears the last error before validation so a stale message never sits beside a new
	    // result.
	    btn_register.setOnClickListener(new OnClickListener() {
			
			public void onClick(View view) {
				tv_reg_error_indicator.setText("");
    			tv_reg_error_indicator.setVisibility(View.INVISIBLE);
				registerAccount();
			}
		});
	    
	    // Leaves the registration-success panel for the login panel and restores the login tab's
	    // selected style by hand, without going through the tab focus listeners.
	    btn_reg_suc_login.setOnClickListener(new OnClickListener()
    	{
    		
    		public void onClick(View view) {
    			
    			
    			ll_reg_detail.setVisibility(View.INVISIBLE);
    			ll_reg_suc.setVisibility(View.INVISIBLE);
    		
    			ll_login_detail.setVisibility(View.VISIBLE);
    			btn_login_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.account_focused));
        		btn_reg_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_normal));
        		

	    		btn_reg_title.setTextColor(0xff989ea8);
	    		btn_login_title.setTextColor(-471255);
	    		// Both tabs were made non-focusable when registration succeeded; focus must be
	    		// restored before requestFocus can land on the login tab.
	    		btn_reg_title.setFocusable(true);
	    		btn_login_title.setFocusable(true);
    			btn_login_title.requestFocus();
    			tv_reg_error_indicator.setText("");
    			tv_reg_error_indicator.setVisibility(View.INVISIBLE);
    			
    		}
    	});
    }
    
    
    /**
     * Requests a registration SMS code only for an 11-character number; shorter or longer input
     * shows the phone error instead.
     */
    private void getVerifyCodeForRegister()
    {
    	String phone = ed_reg_phnum.getEditableText().toString();
		if(phone!=null&&phone.length()==11)
		{
			UnipayAccountPlatform.getSilentAPI(). getSMSCodeForRegister(phone, new OnGetSMSCodeResultListener () {
				
				public void onResult(int errCode, String errDesc) {
					// Only failures are reported; a successful request leaves the screen
					// unchanged.
					if(errCode!=0)
        			{
        				tv_reg_error_indicator.setText(errDesc);
            			tv_reg_error_indicator.setVisibility(View.VISIBLE);
        			}
				}
			});
		}
		else
		{
			tv_reg_error_indicator.setText("电话号码输入有误，请重新输入");
			tv_reg_error_indicator.setVisibility(View.VISIBLE);
			ed_reg_phnum.requestFocus();
		}
    	
    }
    
    /**
     * Requests a reset code for the number in the login field, with no length check here, and
     * reports only failures in the reset panel's error view.
     */
    private void getVerifyCodeForResetPwd()
    {
    	String phone = ed_login_phnum.getEditableText().toString();
    	
		UnipayAccountPlatform.getSilentAPI().getSMSCodeForResetPasswd(phone, new OnGetSMSCodeResultListener () {
			
			public void onResult(int errCode, String errDesc) {
				if(errCode!=0)
    			{
    				tv_reset_error_indicator.setText(errDesc);
        			tv_reset_error_indicator.setVisibility(View.VISIBLE);
    			}
			}
		});
    	
    }
    
    /**
     * Returns false on every path; the real outcome reaches the UI through the register listener
     * or the error view.
     */
    private boolean registerAccount()
    {
    	String phone = ed_reg_phnum.getEditableText().toString();
    	String pwd_f = ed_reg_pwd_f.getEditableText().toString();
    	String pwd_s = ed_reg_pwd_s.getEditableText().toString();
    	String verifyCode = ed_reg_verify_code.getEditableText().toString();
    	
    	if(phone!=null&&phone.length()==11)
    	{
    		// Both passwords must be 6 to 16 characters long and identical, for example "abc123"
    		// in both fields; any other case goes to the else branch.
    		if(pwd_f!=null&&pwd_s!=null&&(pwd_f.length()>=6&&pwd_f.length()<=16)
    				&&(pwd_s.length()>=6&&pwd_s.length()<=16)&&pwd_f.equals(pwd_s))
        	{
	        	// An empty code is rejected locally, before any request is made.
	        	if(verifyCode==null||verifyCode.length()==0)
	        	{
	        		tv_reg_error_indicator.setText("请输入正确验证码");
	    			tv_reg_error_indicator.setVisibility(View.VISIBLE);
	        		
	        		ed_reg_verify_code.requestFocus();
	        	}
	        	else
	        	{
		        	// pwd_f is sent as the password; at this point it equals pwd_s.
		        	UnipayAccountPlatform.getSilentAPI().accountRegister(phone, pwd_f, verifyCode, new OnAccountRegisterResultListener () {
						
						@Override
						public void onResult(int errCode, String errDesc) {
							// On success, hides both detail panels, shows the registration-success
							// panel and focuses its login button.
							if(errCode==0)
			                {
			                	 ll_reg_detail.setVisibility(View.INVISIBLE);
			                		ll_login_detail.setVisibility(View.INVISIBLE);
			                		ll_reg_suc.setVisibility(View.VISIBLE);
		                    		btn_reg_suc_login.requestFocus();
		                    		
			                		btn_login_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.account_normal));
			                		btn_reg_title.setBackgroundDrawable(getResources().getDrawable(R.drawable.register_focused));

			                		btn_login_title.setTextColor(0xff989ea8);
			                		btn_reg_title.setTextColor(0xffffffff);
			                		// Makes both tabs non-focusable so focus cannot move onto them
			                		// while the success panel is shown; their focus listeners
			                		// would otherwise swap panels. btn_reg_suc_login turns this
			                		// back on.
			                		btn_reg_title.setFocusable(false);
			    		    		btn_login_title.setFocusable(false);
		    		    			tv_reg_error_indicator.setText("");
		                			tv_reg_error_indicator.setVisibility(View.INVISIBLE);
			                }
			                else
			                {
			                	tv_reg_error_indicator.setText(errDesc);
		            			tv_reg_error_indicator.setVisibility(View.VISIBLE);
			                }
						}
					});
	        	}
        	}
        	else
        	{
        		// Chooses the message in order: a mismatch wins over length. "abcdef" against
        		// "abcdeg" reports the mismatch, while "abc" in both fields reports the length
        		// rule.
        		if(pwd_f!=null&&pwd_s!=null&&!pwd_f.equals(pwd_s))
        			tv_reg_error_indicator.setText("您两次输入的密码不一致，请重新输入");
        		else if(pwd_f!=null&&pwd_s!=null)
        			tv_reg_error_indicator.setText("密码长度应为6到16位，请重新输入");
        		else
        			tv_reg_error_indicator.setText("密码不能为空");
    			// Runs for every message above, because only the preceding statement belongs to
    			// the if-else chain.
    			tv_reg_error_indicator.setVisibility(View.VISIBLE);
    			
    			// Clears both password fields and focuses the first, so the pair is always
    			// re-entered together.
    			ed_reg_pwd_f.setText(null);
        		ed_reg_pwd_s.setText(null);
        		ed_reg_pwd_f.requestFocus();
        	}
    	}
    	else
    	{
    		tv_reg_error_indicator.setText("电话号码输入有误，请重新输入");
			tv_reg_error_indicator.setVisibility(View.VISIBLE);
			ed_reg_phnum.requestFocus();
    	}
    	
    	return false;
    }
    
    
    /**
     * Sizes the reset panel and wires random-password, reset-code, commit and post-reset login
     * actions; the panel's phone is a read-only display.
     */
    private void initResetPwdViews()
    {
    	TextView tv_tmp=(TextView) findViewById(R.id.tv_reset_pwd_title);
       	LinearLayout.LayoutParams lllp=(LayoutParams) tv_tmp.getLayoutParams();
       	lllp.topMargin=getH(80);
       	lllp.width=getW(1000);
       	tv_tmp.setLayoutParams(lllp);
       	
       	ImageView iv_tmp=(ImageView) findViewById(R.id.iv_reset_code_boundary); 
       	lllp=(LayoutParams) iv_tmp.getLayoutParams();
        lllp.topMargin=getH(16);
        lllp.width=getW(1000);
        iv_tmp.setLayoutParams(lllp);
        
        LinearLayout ll_tmp=(LinearLayout) findViewById(R.id.ll_reset_pwd_phnum);
       	lllp=(LayoutParams) ll_tmp.getLayoutParams();
       	lllp.leftMargin=getW(460);
       	lllp.topMargin=getH(70);
       	lllp.height=getH(70);
       	ll_tmp.setLayoutParams(lllp);
       	TextView tv_tmp1=(TextView) findViewById(R.id.tv_reset_pwd_phnum_pre);
       	lllp=(LayoutParams) tv_tmp1.getLayoutParams();
       	lllp.width=getW(200);
       	tv_tmp1.setLayoutParams(lllp);
    	
    	// The number is shown in a TextView rather than an editable field; it is filled from the
    	// stored account or by the forget-password button.
    	ed_reset_phnum = (TextView) findViewById(R.id.tv_reset_pwd_phnum);
    	lllp=(LayoutParams)ed_reset_phnum.getLayoutParams();
       	lllp.leftMargin=getW(55);
       	lllp.width=getW(510);
    	ed_reset_phnum.setLayoutParams(lllp);
    	// Pressing up from the number display moves focus to the reset commit button.
    	ed_reset_phnum.setNextFocusUpId(R.id.btn_account_reset_pwd);
    	
    	LinearLayout ll_tmp2=(LinearLayout) findViewById(R.id.ll_reset_pwd_f);
       	lllp=(LayoutParams) ll_tmp2.getLayoutParams();
       	lllp.leftMargin=getW(460);
       	lllp.topMargin=getH(40);
       	lllp.height=getH(70);
       	ll_tmp2.setLayoutParams(lllp);
       	
       	TextView tv_tmp2=(TextView) findViewById(R.id.tv_reset_pwd_f);
       	lllp=(LayoutParams) tv_tmp2.getLayoutParams();
       	lllp.width=getW(200);
       	tv_tmp2.setLayoutParams(lllp);
    	ed_reset_pwd_f = (EditText) findViewById(R.id.ed_reset_pwd_f);
       	lllp=(LayoutParams)ed_reset_pwd_f.getLayoutParams();
       	lllp.leftMargin=getW(55);
       	lllp.width=getW(510);
    	ed_reset_pwd_f.setLayoutParams(lllp);
    	
    	btn_reset_random_pwd = (Button) findViewById(R.id.btn_reset_create_pwd);
       	lllp=(LayoutParams)btn_reset_random_pwd.getLayoutParams();
    	lllp.leftMargin=getW(40);
       	lllp.height=getH(50);
    	lllp.width=getW(140);
    	btn_reset_random_pwd.setLayoutParams(lllp);
    	
    	LinearLayout ll_tmp3=(LinearLayout) findViewById(R.id.ll_reset_pwd_s);
       	lllp=(LayoutParams) ll_tmp3.getLayoutParams();
       	lllp.leftMargin=getW(460);
       	lllp.topMargin=getH(40);
       	lllp.height=getH(70);
       	ll_tmp3.setLayoutParams(lllp);
       
       	TextView tv_tmp3=(TextView) findViewById(R.id.tv_reset_pwd_s);
       	lllp=(LayoutParams) tv_tmp3.getLayoutParams();
       	lllp.width=getW(200);
       	tv_tmp3.setLayoutParams(lllp);
    	ed_reset_pwd_s = (EditText) findViewById(R.id.ed_reset_pwd_s);
       	lllp=(LayoutParams)ed_reset_pwd_s.getLayoutParams();
       	lllp.leftMargin=getW(55);
       	lllp.width=getW(510);
    	ed_reset_pwd_s.setLayoutParams(lllp);
    	LinearLayout ll_tmp4=(LinearLayout) findViewById(R.id.ll_reset_verify_code);
       	lllp=(LayoutParams) ll_tmp4.getLayoutParams();
       	lllp.leftMargin=getW(460);
       	lllp.topMargin=getH(40);
       	lllp.height=getH(70);
       	ll_tmp4.setLayoutParams(lllp);
       	
       	TextView tv_tmp4=(TextView) findViewById(R.id.tv_reset_verify_code);
       	lllp=(LayoutParams) tv_tmp4.getLayoutParams();
       	lllp.width=getW(200);
       	tv_tmp4.setLayoutParams(lllp);
    	ed_reset_verify_code = (EditText) findViewById(R.id.ed_reset_verify_code);
       	lllp=(LayoutParams)ed_reset_verify_code.getLayoutParams();
       	lllp.leftMargin=getW(55);
       	lllp.width=getW(510);
    	ed_reset_verify_code.setLayoutParams(lllp);
    	
    	btn_reset_get_verify_code=(Button) findViewById(R.id.btn_reset_get_verify_code);
    	lllp=(LayoutParams)btn_reset_get_verify_code.getLayoutParams();
       	lllp.leftMargin=getW(40);
       	lllp.height=getH(50);
    	lllp.width=getW(180);
    	btn_reset_get_verify_code.setLayoutParams(lllp);
    	
        btn_reset_commit=(Button) findViewById(R.id.btn_account_reset_pwd);
    	lllp=(LayoutParams)btn_reset_commit.getLayoutParams();
       	lllp.topMargin=getH(50);
       	lllp.height=getH(70);
     	lllp.width=getW(260);
     	btn_reset_commit.setLayoutParams(lllp);
     	
     	tv_reset_error_indicator = (TextView) findViewById(R.id.tv_reset_error_indicator);
    	lllp=(LayoutParams)tv_reset_error_indicator.getLayoutParams();
    	lllp.topMargin=getH(50);
    	tv_reset_error_indicator.setLayoutParams(lllp);
    	
    	TextView tv_reset_suc=(TextView) findViewById(R.id.tv_reset_pwd_suc);
       	lllp=(LayoutParams) tv_reset_suc.getLayoutParams();
       	lllp.topMargin=getH(150);
       	tv_reset_suc.setLayoutParams(lllp);
     	
        btn_reset_suc_login=(Button) findViewById(R.id.btn_account_reset_login);
     	lllp=(LayoutParams) btn_reset_suc_login.getLayoutParams();
     	lllp.topMargin=getH(80);
     	lllp.height=getH(70);
     	lllp.width=getW(260);
     	btn_reset_suc_login.setLayoutParams(lllp);
     	
		// Prefills the display with the stored account; the forget-password button replaces it
		// with the number typed at login.
		if(setting_account.length()>0)
        	ed_reset_phnum.setText(setting_account);
    	
        // Keeps the reset-success panel hidden until resetPwd reports success.
        ll_reset_pwd_suc.setVisibility(View.INVISIBLE);
        
	    // The random-password button passes both reset password fields to
	    // AccountActivity.fillRandomPassword.
	    btn_reset_random_pwd.setOnClickListener(new OnClickListener()
	    {
			@Override
			public void onClick(View view) {
				AccountActivity.fillRandomPassword(ed_reset_pwd_f, ed_reset_pwd_s);
			}
	    });
	    
	    btn_reset_get_verify_code.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				getVerifyCodeForResetPwd();
			}
		});
	    
	    btn_reset_commit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				resetPwd();
			}
		});
	    
	    // Returns from the reset panel to the login/register panel and refocuses the login tab so
	    // its listener selects the login panel.
	    btn_reset_suc_login.setOnClickListener(new OnClickListener()
    	{
    		@Override
    		public void onClick(View view) {
    			
        		ll_reset_pwd.setVisibility(View.INVISIBLE);
        		ll_login_reg.setVisibility(View.VISIBLE);
        		btn_login_title.setFocusable(true);
    			btn_login_title.requestFocus();
    			
    		}
    	});
    }
    
    
    /**
     * The number sent comes from the login field; the new password must pass the same 6 to 16
     * character and match rules as registration before any request is made.
     */
    private void resetPwd()
    {
    	String phone = ed_login_phnum.getEditableText().toString();
    	String pwd_f = ed_reset_pwd_f.getEditableText().toString();
    	String pwd_s = ed_reset_pwd_s.getEditableText().toString();
    	String verifyCode = ed_reset_verify_code.getEditableText().toString();
    	// Rewrites the display with the number about to be sent, so the screen shows the value in
    	// the request.
    	ed_reset_phnum.setText(phone);

    	// Identical password rule to registerAccount, for example "abc123" typed twice passes.
    	if(pwd_f!=null&&pwd_s!=null&&(pwd_f.length()>=6&&pwd_f.length()<=16)
    			&&(pwd_s.length()>=6&&pwd_s.length()<=16)&&pwd_f.equals(pwd_s))
    	{
	    	if(verifyCode==null||verifyCode.length()==0)
	    	{
	    		tv_reset_error_indicator.setText("请输入正确验证码");
				tv_reset_error_indicator.setVisibility(View.VISIBLE);
	    		
	    		ed_reset_verify_code.setText(null);
	    		ed_reset_verify_code.requestFocus();
	    		// Returns early so no reset request goes out without a code.
	    		return;
	    	}
	    	
	    	// pwd_f is sent as the new password; it equals pwd_s at this point.
	    	UnipayAccountPlatform.getSilentAPI().resetPasswd(phone, pwd_f, verifyCode, new OnResetPasswdResultListener () {
				
				@Override
				public void onResult(int errCode, String errDesc) {
					if(errCode==0)
	            	{
	            		// Replaces the form with the success panel, which holds
	            		// btn_reset_suc_login.
	            		ll_reset_pwd_detail.setVisibility(View.INVISIBLE);
	            		ll_reset_pwd_suc.setVisibility(View.VISIBLE);
	            		
	            		tv_reset_error_indicator.setText("");
	        			tv_reset_error_indicator.setVisibility(View.INVISIBLE);
	        			
	        			// Saves the displayed number and the new password under the keys the login
	        			// flow uses, so the next onCreate auto-logs in with them.
	        			SharedPreferences.Editor editor = settings.edit();
	                    editor.putString("phonename", ed_reset_phnum.getEditableText().toString());
	                    editor.putString("pwd", ed_reset_pwd_f.getEditableText().toString());
	        			editor.commit();
	        			
	        			setting_account = settings.getString("phonename", "");
	        			setting_pwd = settings.getString("pwd", "");
	            	}
	            	else
	            	{
	            		tv_reset_error_indicator.setText(errDesc);
	        			tv_reset_error_indicator.setVisibility(View.VISIBLE);
	            	}
				}
			});
    	}
    	else
    	{
    		// Same message order as registration: a mismatch is reported before a length problem,
    		// and both fields are cleared afterwards.
    		if(pwd_f!=null&&pwd_s!=null&&!pwd_f.equals(pwd_s))
    			tv_reset_error_indicator.setText("您两次输入的密码不一致，请重新输入");
    		else if(pwd_f!=null&&pwd_s!=null)
    			tv_reset_error_indicator.setText("密码长度应为6到16位，请重新输入");
    		else
    			tv_reset_error_indicator.setText("密码不能为空");
			tv_reset_error_indicator.setVisibility(View.VISIBLE);
			
			ed_reset_pwd_f.setText(null);
    		ed_reset_pwd_s.setText(null);
    		ed_reset_pwd_f.requestFocus();
    	}
    	
    	
    }
    
    
    
    
    
}
