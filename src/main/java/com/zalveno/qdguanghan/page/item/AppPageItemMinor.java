/*
 * A fixed tile titled for removal whose click opens an AppChooserDialog over the given AppPageEx,
 * using the minor welcome and hint strings.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalveno.qdguanghan.page.AppPageEx;
import com.zalveno.qdguanghan.ui.AppChooserDialog;
import com.selrorix.wodou.R;

public class AppPageItemMinor extends AppPageItemLocal {
	private AppPageEx appPage;
	
	public AppPageItemMinor(AppPageEx appPage, Context context) {
		super(null, context);
		this.appPage = appPage;
	}

	@Override
	public View getView(int type, View convertView) {
		// Not cached, unlike the manager tile, so the background colours are set on every call;
		// they run from a half-transparent grey at alpha 128 to the same grey fully opaque.
		ItemViewEx view = (ItemViewEx) super.getView(type, convertView);
		view.setBackgroundColorInterval(Color.argb(128, 125, 127, 133),Color.argb(255, 125, 127, 133));
		return view;
	}
	
	@Override
	public String getTitle() {
		return "删除";
	}

	@Override
	public Drawable getIcon() {
		return context.getResources().getDrawable(R.drawable.localapp_remove);
	}
	
	@Override
	public void onClick() {
		// A new dialog is built on each click.
		AppChooserDialog dialog = new AppChooserDialog(context, R.style.AppChooseDialog);
		dialog.setTitleName(R.string.dialog_app_choose_welcome_minor, R.string.dialog_app_choose_hint_minor);
		dialog.show(appPage, false);
	}
}
