/*
 * Static helper that shows centred toasts: the coming-soon layout, a layout supplied by the
 * caller, or a no-content image near the bottom. One Toast and one coming-soon view are cached in
 * static fields and created lazily on first use. cancelToast cancels the toast and drops both
 * objects, so the next show builds new ones. The cached objects keep the Context they were first
 * created with.
 */
package net.wellenia.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalveno.tvui.utils.UIUtils;
import com.selrorix.wodou.R;

/**
 * 敬请期待Toast弹出
 * 
 */
public class ComingSoonToast {

	private static Toast mToast;
	private static View mToastView;

	/**
	 * Private constructor, because every member is static.
	 */
	private ComingSoonToast() {
		// doNothing;
	}

	private static void initToast(Context context) {
		if (mToast == null) {
			mToast = new Toast(context);
		}
	}

	/**
	 * cancel toast message
	 */
	public static void cancelToast() {
		if (mToast != null) {
			mToast.cancel();
			// Clearing the field makes initToast create a new Toast on the next show call.
			mToast = null;
			releaseView();
		}
	}

	private static void initView(Context context) {
		if (mToastView == null) {
			mToastView = View.inflate(context, R.layout.coming_soon_layout, null);
		}
	}

	private static void releaseView() {
		if (mToastView != null) {
			mToastView = null;
		}
	}

	/**
	 * popup coming soon message
	 * 
	 * @param context
	 */
	public static void show(Context context) {
		initView(context);
		initToast(context);
		mToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setView(mToastView);
		mToast.show();
	}

	public static void show(Context context, int resId) {
		initView(context);
		initToast(context);
		mToast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
		mToast.setDuration(Toast.LENGTH_SHORT);
		// Inflates a new view on each call and does not use the cached one, so mToastView is left
		// untouched.
		mToast.setView(View.inflate(context, resId, null));
		mToast.show();
	}

	/**
	 * 无内容提示
	 * 
	 * @param context
	 */
	public static void showNoContent(Context context) {
		initToast(context);
		int yOffSetDpi = context.getResources().getInteger(R.integer.comingSoonToast_yOffset);
		// The integer resource is treated as dp and converted to pixels by UIUtils, then used as
		// the offset up from the bottom edge.
		mToast.setGravity(Gravity.BOTTOM, 0, (int) UIUtils.getPixelFromDpi(context, yOffSetDpi));
		mToast.setDuration(Toast.LENGTH_SHORT);
		View noDataView = View.inflate(context, R.layout.no_content_layout, null);
		((ImageView) noDataView.findViewById(R.id.image)).setImageResource(R.drawable.newui_nomore);
		mToast.setView(noDataView);
		mToast.show();
	}

}
