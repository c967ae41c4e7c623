package com.zalveno.managercontentposter.pptv;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Poster item for a finished download. Clicks do nothing, and it supplies no id, image URL or
 * background view.
 */
public class AppManagerActionViewDownloadedManager extends ManageContentPageItemForSubPPTV{
	
	
	 ManageContentPosterViewForSubPPTV posterView  = null;
	 
	 public AppManagerActionViewDownloadedManager(ManageContent content, Context context)
	 {
		super(content, context);
	 }
	
	@Override
	public void onClick() {
		if (content == null) {
			return;
		}
	}
	
	@Override
	public View getView(int viewType, View convertView) {
		if (viewType == 0) {
			posterView = (ManageContentPosterViewForSubPPTV) super.getView(viewType, convertView);
			// Checkmarks follow getIsMultiSelected: negative hides both, zero shows unchecked,
			// positive shows checked.
			if (content.getIsMultiSelected() < 0){
				posterView.getmultiCheckedImg().setVisibility(View.GONE);
				posterView.getmultiUnCheckedImg().setVisibility(View.GONE);
			}else if (content.getIsMultiSelected() == 0){
				posterView.getmultiCheckedImg().setVisibility(View.GONE);
				posterView.getmultiUnCheckedImg().setVisibility(View.VISIBLE);
			}else if (content.getIsMultiSelected() > 0){
				posterView.getmultiCheckedImg().setVisibility(View.VISIBLE);
				posterView.getmultiUnCheckedImg().setVisibility(View.GONE);
			}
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
