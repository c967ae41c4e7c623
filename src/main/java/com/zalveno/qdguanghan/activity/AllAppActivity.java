/*
 * Shows a focus-highlighted grid of installed apps, filtered down to a game whitelist read from an
 * XML file in the app's files directory. The launcher model loads the apps and calls back through
 * the bind methods: a full list replaces mApps, while added, updated and removed lists patch it.
 * mApps stays sorted by app name so that added apps can be placed by binary search, and every
 * change is pushed to the grid adapter.
 */
package com.zalveno.qdguanghan.activity;

import android.content.ComponentName;
import android.os.Bundle;

import com.zalveno.qdguanghan.XmlParser;
import com.zalveno.qdguanghan.XmlParserItem;
import com.zalveno.qdguanghan.data.FocusedGridViewAdapter;
import com.zalveno.tvui.widget.FocusGridView;
import com.selrorix.wodou.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.wellenia.ui.app.ApplicationInfo;
import net.wellenia.ui.app.ItemInfo;
import net.wellenia.ui.app.LauncherModel;

public class AllAppActivity extends ActivityBase implements LauncherModel.Callbacks {

	/**
	 * Whitelisted apps sorted by LauncherModel.APP_NAME_COMPARATOR; addApps depends on this order.
	 */
	private ArrayList<ApplicationInfo> mApps = new ArrayList<ApplicationInfo>();
	
	private FocusedGridViewAdapter mAdapter;
	private FocusGridView mAppGv;
	private LauncherModel mModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are set up and loading is started before ActivityBase.onCreate runs.
		setContentView(R.layout.activity_all_app);
		setupViews();
		initData();
		
		super.onCreate(savedInstanceState);
	}
	
	private void setupViews() {
		mAdapter = new FocusedGridViewAdapter(getBaseContext());
		mAppGv = (FocusGridView) findViewById(R.id.all_app_gridV);
		mAppGv.setFocusHighlightDrawable(R.drawable.newui_fucus_highlight);
		mAppGv.setFocusShadowDrawable(R.drawable.newui_focus_shadow);
		// Focused cells grow by 10% in each direction, and the focus frame moves over 100 ms.
		mAppGv.setFocusScale(1.1f, 1.1f);
		mAppGv.setFocusMovingDuration(100);
		
		mAppGv.setAdapter(mAdapter);
	}
	
	private void initData() {
		Wellenia app = (Wellenia) getApplication();
		// Registers this activity as the model's callback receiver before starting the load, so
		// the bind calls arrive here.
		mModel = app.setLauncherModelCallbacks(this);
		mModel.startLoader(getBaseContext(), true);
	}

	@Override
	public int getCurrentWorkspaceScreen() {
		return 0;
	}

	@Override
	public void startBinding() {
	}

	@Override
	public void bindItems(ArrayList<ItemInfo> shortcuts, int start, int end) {
	}

	@Override
	public void finishBindingItems() {
	}
	
	private void setApps(ArrayList<ApplicationInfo> apps) {
        //游戏白名单
		String pkName = getApplicationContext().getPackageName();
		// The whitelist path is rebuilt from the package name and the file is parsed again on
		// every call.
		String gameMxlPath = "/data/data/" + pkName + "/files/GamePackgeName.xml";	
		ArrayList<ApplicationInfo> allApps = apps;
		ArrayList<XmlParserItem> gameAppPkName = XmlParser.ParserGameAppNameXml(gameMxlPath);
		mApps.clear();
		//只保留白名单中的游戏应用
		for(int i=0;i<allApps.size();i++){
			// An app stays only when isPlayGameApp finds it in the parsed whitelist.
			Boolean isPeset = allApps.get(i).isPlayGameApp(gameAppPkName);
			if(isPeset){
				 mApps.add(allApps.get(i));
			}
		}
		
		Collections.sort(mApps, LauncherModel.APP_NAME_COMPARATOR);
    }
	
	private void addApps(ArrayList<ApplicationInfo> apps) {
        final int count = apps.size();
        String gameMxlPath = "/data/data/" + getApplicationContext().getPackageName() + "/files/GamePackgeName.xml";
        ArrayList<XmlParserItem> gameAppPkName = XmlParser.ParserGameAppNameXml(gameMxlPath);
        
        for (int i = 0; i < count; i++) {
            ApplicationInfo info = apps.get(i);
            // A negative result means no app with an equal name is listed and encodes the
            // insertion point: -3 inserts at index 2, which keeps mApps sorted. An app whose name
            // compares equal to one already present is not added.
            int index = Collections.binarySearch(mApps, info,
                    LauncherModel.APP_NAME_COMPARATOR);
            if (index < 0 && info.isPlayGameApp(gameAppPkName)) {
                mApps.add(-(index + 1), info);
            }
        }
    }

    private void removeApps(ArrayList<ApplicationInfo> apps) {
        final int length = apps.size();
      
        for (int i = 0; i < length; i++) {
            ApplicationInfo info = apps.get(i);
            // Matched by intent component, not by name, so an app whose name changed is still
            // found.
            int removeIndex = findAppByComponent(mApps, info);
            
            if (removeIndex > -1) {
                mApps.remove(removeIndex);
            }
        }
    }

    /**
     * Returns the first index whose component equals item's component, or -1 if none does.
     */
    private int findAppByComponent(List<ApplicationInfo> list, ApplicationInfo item) {
        ComponentName removeComponent = item.intent.getComponent();
        int length = list.size();
        
        for (int i = 0; i < length; ++i) {
            ApplicationInfo info = list.get(i);
            if (info.intent.getComponent().equals(removeComponent)) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * The adapter is given mApps itself, then it is notified and refreshFocus is called on the
     * grid after the data change.
     */
    private void notifyDataSetChanged(ArrayList<ApplicationInfo> apps) {
        mAdapter.setDatas(apps);
        mAdapter.notifyDataSetChanged();
        mAppGv.refreshFocus();
    }
    
	@Override
	public void bindAllApplications(ArrayList<ApplicationInfo> apps) {
		setApps(apps);
		notifyDataSetChanged(mApps);
	}

	@Override
	public void bindAppsAdded(ArrayList<ApplicationInfo> apps) {
		addApps(apps);
		notifyDataSetChanged(mApps);
	}

	@Override
	public void bindAppsUpdated(ArrayList<ApplicationInfo> apps) {
		// Removes and then re-adds, so an updated app is placed by its current name and checked
		// against the whitelist again.
		removeApps(apps);
        addApps(apps);
        notifyDataSetChanged(mApps);
	}

	@Override
	public void bindAppsRemoved(ArrayList<ApplicationInfo> apps) {
		removeApps(apps);
        notifyDataSetChanged(mApps);
	}

	@Override
	public void bindAppsfavorite(ArrayList<ApplicationInfo> favorite) {
	}

	@Override
	public void bindAppsChanged(ArrayList<ApplicationInfo> changed) {
	}

	@Override
	public boolean isAllAppsVisible() {
		return true;
	}

}
