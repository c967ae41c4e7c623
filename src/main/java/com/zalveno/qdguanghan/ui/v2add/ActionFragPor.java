/*
 * A fragment that inflates a horizontal gallery layout and fills it with nine items, each showing
 * the same portrait placeholder image in both of its image slots. It uses the context passed to
 * its constructor, or the attaching activity when none was given. Inside onCreateView the data
 * array is filled before the item views are built from it.
 */
package com.zalveno.qdguanghan.ui.v2add;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selrorix.wodou.R;

@SuppressLint({ "ValidFragment", "NewApi" })
public class ActionFragPor extends Fragment {

	private ListView searchRecommend;
	private Context context;
	private AdapterView.OnItemClickListener mHotWordsClickListener;
	private LayoutInflater mInflater;
	private int[] mImgIds;
	private LinearLayout mGalleryOne;

	public ActionFragPor() {
	}

	// The context given here takes priority; onAttach only supplies one when this is null.
	public ActionFragPor(Context context) {
		this.context = context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The no-argument constructor leaves context null, so the activity becomes the context in
		// that case.
		if (context == null) {
			context = activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Item views use an inflater from the stored context, while the fragment's own root uses
		// the inflater the system passes in.
		mInflater = LayoutInflater.from(context);
		View vodSearchFrag = inflater.inflate(R.layout.horizontalview,
				container, false);
		setupViews(vodSearchFrag);
		return vodSearchFrag;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void setupViews(View v) {
		mGalleryOne = (LinearLayout) v.findViewById(R.id.id_gallery_one);
		// initView loops over mImgIds, so initData has to run first or the loop would hit a null
		// array.
		initData();
		initView();
	}

	private void initData() {
		mImgIds = new int[] { R.drawable.default_more_image_portrait,
				R.drawable.default_more_image_portrait,
				R.drawable.default_more_image_portrait,
				R.drawable.default_more_image_portrait,
				R.drawable.default_more_image_portrait,
				R.drawable.default_more_image_portrait,
				R.drawable.default_more_image_portrait,
				R.drawable.default_more_image_portrait,
				R.drawable.default_more_image_portrait };
	}

	private void initView() {
		for (int i = 0; i < mImgIds.length; i++) {
			// Inflated with attach false so the item gets its layout params from the gallery, then
			// added by hand; nine entries give nine items.
			View view = mInflater.inflate(R.layout.activity_index_gallery_item,
					mGalleryOne, false);
			ImageView img1 = (ImageView) view
					.findViewById(R.id.id_index_gallery_item_image_one);
			img1.setImageResource(mImgIds[i]);
			ImageView img2 = (ImageView) view
					.findViewById(R.id.id_index_gallery_item_image_two);
			img2.setImageResource(mImgIds[i]);
			mGalleryOne.addView(view);
		}
	}
}
