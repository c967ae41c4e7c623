/*
 * Dialog that lists apps in a focusable grid so the user can add one to an app page or remove one
 * from it. Construction sets up a transparent untitled window and the grid's focus highlight and
 * selection colours. It also loads every LocalApp row into a map keyed by package name.
 * show(appPage, add) takes its list from the page, and each tile's click dismisses the dialog and
 * calls back into the page to add or remove that app. The map decides which tiles show a notify
 * icon.
 */
package com.zalveno.qdguanghan.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalveno.appbase.db.Table;
import com.zalveno.qdguanghan.activity.Wellenia;
import com.zalveno.qdguanghan.db.LocalApp;
import com.zalveno.qdguanghan.page.AppPageEx;
import com.zalveno.qdguanghan.page.item.AppPageItemLocal;
import com.zalveno.qdguanghan.page.item.IPageItem;
import com.zalveno.tvui.OnChildViewSelectedListener;
import com.zalveno.tvui.app.ItemView;
import com.zalveno.tvui.widget.FocusGridView;
import com.selrorix.wodou.R;

import java.util.HashMap;
import java.util.List;

public class AppChooserDialog extends Dialog {

    private AppPageEx appPage;
    /**
     * Set in show and read by each tile's click listener: true adds the app to the page, false
     * removes it.
     */
    private boolean add;
    /**
     * Package name to stored LocalApp, filled once in init; a duplicate package name overwrites
     * the earlier row.
     */
    private HashMap<String, LocalApp> localApps = new HashMap<String, LocalApp>();
    private FocusGridView gridview;
    private TextView welcomeTV;
    private TextView hintTV;

    public AppChooserDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    public AppChooserDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public AppChooserDialog(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background so only the inflated layout's own drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_app_chooser);
        welcomeTV = (TextView) findViewById(R.id.dialog_app_choose_title_welcome_tv);
        hintTV = (TextView) findViewById(R.id.dialog_app_choose_title_hint_tv);
        gridview = (FocusGridView) findViewById(R.id.grid);
        gridview.setFocusHighlightDrawable(R.drawable.newui_fucus_highlight);
        // The focused tile grows by 10% in both directions.
        gridview.setFocusScale(1.1f, 1.1f);
        gridview.setOnChildViewSelectedListener(new OnChildViewSelectedListener() {

            @Override
            public void OnChildViewSelected(View view, boolean selected) {
                // Selected tiles get an opaque grey background; deselected ones get alpha 0, which
                // is fully transparent.
                if (view instanceof ItemView) {
                    if (selected) {
                        ((ItemView) view).getBackgroundView().setBackgroundColor(
                                Color.argb(0xFF, 0x7D, 0x7F, 0x85));
                    } else {
                        ((ItemView) view).getBackgroundView().setBackgroundColor(
                                Color.argb(0x0, 0xFF, 0xFF, 0xFF));
                    }
                }

            }
        });

        // Read only at construction, so apps stored after that get no notify icon until a new
        // dialog is built.
        Table table = Wellenia.getInstance().getDlbDb().getTable("LocalApp");
        @SuppressWarnings("unchecked")
        List<LocalApp> apps = (List<LocalApp>) table.query();
        for (LocalApp app : apps) {
            localApps.put(app.getPackageName(), app);
        }
    }

    public void show(AppPageEx appPage, boolean add) {
        // The dialog is shown before the adapter is set, so the grid starts empty; appPage and add
        // are assigned before any tile can be clicked.
        show();
        this.appPage = appPage;
        this.add = add;
        // With add true the grid lists apps not yet on the page, and with add false it lists those
        // already added.
        AppAdapter adapter = new AppAdapter(getContext(), add ? appPage
                .getAppsHaveNotAdded() : appPage.getAddedApps());
        gridview.setAdapter(adapter);
    }
    
    public void setTitleName(int strResId, int hintResId){
        welcomeTV.setText(strResId);
        hintTV.setText(hintResId);
    }

    public class AppAdapter extends ArrayAdapter<ResolveInfo> {

        public AppAdapter(Context context, List<ResolveInfo> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ResolveInfo app = getItem(position);
            // A new AppPageItemLocal builds each tile view, with the grid's convertView passed on
            // to it.
            IPageItem item = new AppPageItemLocal(app, getContext());
            View view = item.getView(1, convertView);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (add) {
                        appPage.addAppView(app);
                    } else {
                        appPage.removeAppView(app);
                    }
                }
            });
            // The lookup uses the activity's package name, and the view is cast to ItemViewExBase
            // only when the stored row asks for a notify icon.
            LocalApp localApp = localApps.get(app.activityInfo.packageName);
            if ((localApp != null) && localApp.isShowNotifyIcon()) {
                ((AppPageItemLocal.ItemViewExBase) view)
                        .showNotifyIcon(true);
            }
            return view;
        }
    }
}
