package com.zalveno.managercontentposter.pptv;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

/**
 * Poster item whose click opens the system uninstall screen for the content's package.
 */
public class AppManagerActionViewUninstall extends ManageContentPageItemForSubPPTV{
	
	
	 ManageContentPosterViewForSubPPTV posterView  = null;
	 
	 public AppManagerActionViewUninstall(ManageContent content, Context context)
	 {
		super(content, context);
	 }
	
	@Override
	public void onClick() {
		if (content != null) {
			Uri packageURI = Uri.parse("package:" + content.getPackName());
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			// Starting an activity from a Context that is not an Activity requires NEW_TASK.
			uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(uninstallIntent);
		}
	}
	
	@Override
	public View getView(int viewType, View convertView) {
		if (viewType == 0) {
			posterView = (ManageContentPosterViewForSubPPTV) super.getView(viewType, convertView);
			return posterView;

		} else {
			return super.getView(viewType, convertView);
		}
	}

	@Override
	public String Id() {
		return null;
	}

	@Override
	public String ImageUrl(int width, int height) {
		return null;
	}

	@Override
	public ImageView getBackGroundView() {
		return null;
	}
}
