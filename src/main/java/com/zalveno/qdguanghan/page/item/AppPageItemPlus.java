/*
 * Provides the "add" tile of a local app page: it reuses the local item's view with its own
 * background colors, title and icon, and on click opens an app chooser dialog bound to the owning
 * page.
 */
package com.zalveno.qdguanghan.page.item;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zalveno.qdguanghan.page.AppPageEx;
import com.zalveno.qdguanghan.ui.AppChooserDialog;
import com.selrorix.wodou.R;

public class AppPageItemPlus extends AppPageItemLocal {
    private AppPageEx appPage;

    public AppPageItemPlus(AppPageEx appPage, Context context) {
        // No app content is passed to the superclass; title, icon and click are all overridden so
        // nothing here depends on it.
        super(null, context);
        this.appPage = appPage;
    }

    @Override
    public View getView(int type, View convertView) {
        AppPageItemLocal.ItemViewEx view = (AppPageItemLocal.ItemViewEx) super.getView(type, convertView);
        // The two colors differ only in alpha, 128 versus 255, on the same grey.
        view.setBackgroundColorInterval(Color.argb(128, 125, 127, 133), Color.argb(0xff, 125, 127, 133));
        return view;
    }

    @Override
    public String getTitle() {
        return "添加";
    }

    @Override
    public Drawable getIcon() {
    	return context.getResources().getDrawable(R.drawable.localapp_add);
    }

    @Override
    public void onClick() {
    	// The chooser receives the owning AppPageEx so choices made in it can be applied to that
    	// page.
    	AppChooserDialog dialog = new AppChooserDialog(context, R.style.AppChooseDialog);
        dialog.setTitleName(R.string.dialog_app_choose_welcome_plus, R.string.dialog_app_choose_hint_plus);
        dialog.show(appPage, true);
    }
}
