/*
 * Provides one row of the app management list, inflated from layout_manager_listview_item. The row
 * has three sections that are shown one at a time: an update header, a normal view and a selected
 * view with update, uninstall and stop buttons. setData fills both app sections from a
 * ResultContent. showHeader, showNormalView and showSelectedView each reveal and focus one section
 * while hiding the other two. Only the uninstall button does real work: it opens the system
 * uninstall screen through the hosting Activity, which receives the result under
 * REQUEST_UNINSTALL.
 */
package com.zalveno.qdguanghan.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selrorix.wodou.R;

import net.wellenia.db.entity.ResultContent;

/**
 * 应用管理页面列表项布局
 * 
 */
public class AppManagerListItem extends LinearLayout {
    /**卸载请求码**/
    public static final int REQUEST_UNINSTALL = 111;
	// 用来显示更新提示界面
	private View mHeader;
	private TextView mUpdateTV;
	// 列表项内容
	// 点击前
	private RelativeLayout mNormalRelLay;
	private ImageView mNormalIconImgV;
	private TextView mNormalAppNameTV;
	private TextView mNormalAppSizeTV;
	// 点击后
	private LinearLayout mSelectedLinLay;
	private ImageView mSelectedIconImgV;
	private TextView mSelectedAppNameTV;
	private TextView mSelectedAppSizeTV;
	// 操作按钮
	private Button mUpdateBtn;
	private Button mUninstallBtn;
	private Button mStopBtn;
	// 列表项内容
	private ResultContent mContent;
	// 是否是头部提示界面
	private boolean mIsHeader = false;

	public AppManagerListItem(Context context) {
		super(context);
		initView();
	}

	public AppManagerListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public AppManagerListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		this.setOrientation(LinearLayout.VERTICAL);
		// Attaching to this (true) puts the inflated children under the row, so the findViewById
		// calls below find them.
		LayoutInflater.from(getContext()).inflate(
				R.layout.layout_manager_listview_item, this, true);
		mHeader = findViewById(R.id.manager_list_header);
		mUpdateTV = (TextView) mHeader.findViewById(R.id.header_update_app_tv);
		// 未选中 布局
		mNormalRelLay = (RelativeLayout) findViewById(R.id.manager_list_normal);
		// Lookups are scoped to each section, so ids are searched only inside their own section.
		mNormalIconImgV = (ImageView) mNormalRelLay
				.findViewById(R.id.item_manager_list_normal_icon_imgV);
		mNormalAppNameTV = (TextView) mNormalRelLay
				.findViewById(R.id.item_manager_list_normal_app_name_TV);
		mNormalAppSizeTV = (TextView) mNormalRelLay
				.findViewById(R.id.item_manager_list_normal_size_tv);
		// 选中布局
		mSelectedLinLay = (LinearLayout) findViewById(R.id.manager_list_selected);
		mSelectedIconImgV = (ImageView) mSelectedLinLay
				.findViewById(R.id.item_manager_list_selected_icon_imgV);
		mSelectedAppNameTV = (TextView) mSelectedLinLay
				.findViewById(R.id.item_manager_list_selected_app_name_TV);
		mSelectedAppSizeTV = (TextView) mSelectedLinLay
				.findViewById(R.id.item_manager_list_selected_app_size_TV);
		// 操作按钮
		BtnClickListener listener = new BtnClickListener();
		mUpdateBtn = (Button) mSelectedLinLay
				.findViewById(R.id.app_manager_selected_update_btn);
		mUpdateBtn.setOnClickListener(listener);
		mUninstallBtn = (Button) mSelectedLinLay
				.findViewById(R.id.app_manager_selected_uninstall_btn);
		mUninstallBtn.setOnClickListener(listener);
		mStopBtn = (Button) mSelectedLinLay
				.findViewById(R.id.app_manager_selected_stop_btn);
		mStopBtn.setOnClickListener(listener);
	}

	/**
	 * 界面组件点击监听器
	 * 
	 *
	 */
	class BtnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.app_manager_selected_update_btn:// 更新
				// TODO 更新应用逻辑
				Toast.makeText(getContext(), "点击了更新", Toast.LENGTH_LONG).show();
				break;
			case R.id.app_manager_selected_uninstall_btn:// 卸载
				// 进入系统原生的卸载应用程序界面
                    uninstallPkg(mContent.getPackName());
				break;
			case R.id.app_manager_selected_stop_btn:// 强制停止
				// TODO 强制停止app
				Toast.makeText(getContext(), "点击了强制停止", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 设置数据
	 * 
	 * @param content
	 *            应用信息
	 */
	public void setData(ResultContent content) {
		this.mContent = content;
		// 数据准备
		// 未点击前
		mNormalAppSizeTV.setText(mContent.getSize());
		// The normal section shows the size as returned, while the selected section appends "M",
		// e.g. a size of 12 becomes "12M".
		mNormalAppNameTV.setText(mContent.getContentname());
		mNormalIconImgV.setImageDrawable(mContent.getIconDrwable());
		// 点击后
		mSelectedAppSizeTV.setText(String.valueOf(mContent.getSize()) + "M");
		mSelectedIconImgV.setImageDrawable(mContent.getIconDrwable());
		mSelectedAppNameTV.setText(mContent.getContentname());

	}

	/**
	 * 显示头提示头
	 */
	public void showHeader() {
		// The section is made visible before requestFocus, because a view that is not visible
		// cannot take focus.
		mHeader.setVisibility(View.VISIBLE);
		mHeader.requestFocus();
		mNormalRelLay.setVisibility(View.GONE);
		mSelectedLinLay.setVisibility(View.GONE);
	}

	/**
	 * 显示没被选中时的界面
	 */
	public void showNormalView() {

		mNormalRelLay.setVisibility(View.VISIBLE);
		// Same order as in showHeader: show the section first, then focus it.
		mNormalRelLay.requestFocus();
		mHeader.setVisibility(View.GONE);
		mSelectedLinLay.setVisibility(View.GONE);
	}

	/**
	 * 显示被选中时的界面
	 */
	public void showSelectedView() {
		mSelectedLinLay.setVisibility(View.VISIBLE);
		// The selected section holds the action buttons, so focusing it lets a remote or D-pad
		// reach them.
		mSelectedLinLay.requestFocus();
		mHeader.setVisibility(View.GONE);
		mNormalRelLay.setVisibility(View.GONE);

	}

	public boolean isHeader() {
		return mIsHeader;
	}

	public void setIsHeader(boolean mIsHeader) {
		// This only records the flag; it does not change which section is visible, so callers
		// still need showHeader.
		this.mIsHeader = mIsHeader;
	}

    /**
     * 卸载
     * @param packageName 要卸载应用的包名
     */
    private void uninstallPkg(String packageName){
        // ACTION_UNINSTALL_PACKAGE expects a "package:" URI naming the target app. The cast below
        // requires the row to be created with an Activity context, and that Activity's
        // onActivityResult gets request code 111.
        Uri packageURI = Uri.parse("package:"+packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE,packageURI);
        ((Activity)getContext()).startActivityForResult(uninstallIntent , REQUEST_UNINSTALL);
    }

}
