/*
 * Shows one installed application as a row with its icon, label, size and version, and a button
 * that asks the system to uninstall it. The constructor inflates the row layout and sizes the icon
 * and the button logo from the screen ratios. setAppInfo must be called before the row shows any
 * data. It fills the text from the package manager and wires the button's click, which opens the
 * system delete screen for the given package, and its focus change, which swaps the title colour
 * and the logo drawable.
 */
package com.zalveno.qdguanghan.ui.v2add;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalveno.appbase.app.AppManager;
import com.zalveno.qdguanghan.Config;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.selrorix.wodou.R;

import java.text.DecimalFormat;

public class AppManagerActionViewUninstall extends LinearLayout implements OnChildViewSelectedListener {
    
    /**
     * Used when the row is built from code; the two-argument constructor does all the inflating
     * and sizing, so the attribute set is null here.
     */
    public AppManagerActionViewUninstall(Context context) {
        this(context, null);
        this.context = context;
    }

    public AppManagerActionViewUninstall(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ratios of the real display to the markman design size, passed with each design value to
        // Config.getW and Config.getH; for example, a 1920-pixel-wide display against a 1280-wide
        // design gives ratioW 1.5.
        ratioH = (float)Config.displayHeight / (float)Config.markmanHeight;
        ratioW = (float)Config.displayWidth / (float)Config.markmanWidth;
        // Attaches the inflated layout to this view, so the findViewById calls below search the
        // row's own children.
        LayoutInflater.from(context).inflate(R.layout.uninstall_manager_item, this, true);

        packageIcon = (ImageView)findViewById(R.id.package_icon);
        LinearLayout.LayoutParams lllp = (LinearLayout.LayoutParams) packageIcon.getLayoutParams();
        lllp.width = Config.getW(64, ratioW);
        lllp.height = Config.getH(64, ratioH);
        packageIcon.setLayoutParams(lllp);
        packageName = (TextView)findViewById(R.id.uninstall_package_name);
        packageSize = (TextView)findViewById(R.id.uninstall_package_size);
        packageVersion = (TextView)findViewById(R.id.uninstall_package_version);
        uninstallTitle = (TextView)findViewById(R.id.uninstall_title);
        uninstalllogo = (ImageView)findViewById(R.id.uninstall_logo);
        uninstallLinear = (LinearLayout) findViewById(R.id.uninstall_linear);
        faButtonLayout = (FrameLayout)findViewById(R.id.uninstall_button);
        LinearLayout.LayoutParams faButtonLayoutParams = (LayoutParams) faButtonLayout.getLayoutParams();
        faButtonLayout.setLayoutParams(faButtonLayoutParams);
        LinearLayout.LayoutParams lllp1 = (LinearLayout.LayoutParams) uninstalllogo.getLayoutParams();
        lllp1.topMargin = Config.getH(16, ratioH);
        lllp1.height = Config.getH(35, ratioH);
        lllp1.width = Config.getW(35, ratioH);
        lllp1.bottomMargin = Config.getH(5, ratioH);
        uninstalllogo.setLayoutParams(lllp1);
        this.context = context;
    }

    private ImageView packageIcon;
    private TextView packageName;
    private TextView packageSize;
    private TextView packageVersion;
    private TextView uninstallTitle;
    private ImageView uninstalllogo;
    private FrameLayout faButtonLayout;
    private ImageView buttonView;
    private LinearLayout uninstallLinear;
    private Context context;
    private ApplicationInfo appInfo;
    private float ratioH = 0;
    private float ratioW = 0;
    
    public void setAppInfo(final ApplicationInfo appInfo) {
        this.appInfo = appInfo;
        packageIcon.setImageDrawable(appInfo.loadIcon(getContext().getPackageManager()));
        packageName.setText(appInfo.loadLabel(getContext().getPackageManager()));
        // Bytes are shown in mebibytes: 5,242,880 divided by 1024 twice gives 5.0, which the
        // pattern prints as "5.00"; a half-mebibyte file prints "0.50" because the pattern keeps
        // one integer digit and two decimals.
        long lsize = AppManager.getPublicSourceSize(getContext(), appInfo);
        
        DecimalFormat df = new DecimalFormat("######0.00");
        String size = df.format(lsize/1024.0/1024.0) + "M";
        
        packageSize.setText(context.getResources().getString(R.string.size) + " " + size);
        // If the package manager no longer finds the package, the version text keeps its old value
        // and the rest of the setup still runs.
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(appInfo.packageName, 0);
            packageVersion.setText(context.getResources().getString(R.string.version) + " " + pkg.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The listener captures the appInfo parameter, so a later setAppInfo call replaces it with
        // a listener for the new package.
        faButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri packageURI = Uri.parse("package:"+appInfo.packageName);
                // ACTION_DELETE with a package: URI opens the system uninstall prompt; the
                // new-task flag lets startActivity work from a context that is not an activity.
                Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
                uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(uninstallIntent);
            }
        });
        faButtonLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each branch sets both the colour and the logo, so the button never shows the
                // focused colour with the unfocused logo.
                if(hasFocus){
                    uninstallTitle.setTextColor(Color.parseColor("#FFBA35"));
                    uninstalllogo.setImageDrawable(getResources().getDrawable(R.drawable.uninstall_logo_fuocus));
                }else{
                    uninstallTitle.setTextColor(Color.parseColor("#CECECE"));
                    uninstalllogo.setImageDrawable(getResources().getDrawable(R.drawable.uninstall_logo));
                }
            }
        });
    }

    
    @Override
    public void OnChildViewSelected(View child, boolean selected) {
    }
}
