/*
 * Shows a grid of image-and-caption entries. onCreate first fills data_list by pairing each imgId
 * entry with the tvId entry at the same index, then initView gives that list to
 * HanstickGridViewAdapter and attaches it to the GridView.
 */
package com.zalveno.qdguanghan.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.GridView;

import com.zalveno.qdguanghan.Config;
import com.zalveno.qdguanghan.ui.v2add.HanstickGridViewAdapter;
import com.selrorix.wodou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手柄适配
 * 
 */
public class HandStickActivity extends ActivityBase {

	private List<Map<String, Object>> data_list = new ArrayList<Map<String, Object>>();
	private GridView contentGridV;
	private HanstickGridViewAdapter hanstickGridViewAdapter;
	private int[] imgId = {
			R.drawable.panduola,
			R.drawable.meijiashi,
			R.drawable.beitong2171s,
			R.drawable.beitongpro,
			R.drawable.heiwushi,
			R.drawable.beitongshenying};
	/**
	 * Read by index alongside imgId in getData, so it needs at least as many entries as imgId or
	 * the loop throws.
	 */
	private int[] tvId = {
			R.string.panduola, 
			R.string.meijiashi, 
			R.string.beitong2171s,
			R.string.beitongshenying,
			R.string.heiwushix9,

			R.string.beitongshenying2};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_hand_stick_layout);
		// Fill the list before the adapter is built, since nothing notifies the adapter of later
		// additions.
		getData();
		initView();
	}

	private void initView() {
		hanstickGridViewAdapter = new HanstickGridViewAdapter(getApplicationContext(), data_list);
		contentGridV = (GridView)findViewById(R.id.handstick_content_gridV);
		// A fully transparent selector hides the default item highlight.
		contentGridV.setSelector(new ColorDrawable(0)) ;
		// Spacing is 3% of the display width, with +0.5f rounding to the nearest pixel before the
		// cast; a width of 1920 gives 57.6 + 0.5 = 58.1, so 58.
		contentGridV.setVerticalSpacing((int)(Config.displayWidth * 0.03f + 0.5f));
		contentGridV.setAdapter(hanstickGridViewAdapter);
	}


	public void getData() {
		for (int i = 0; i < imgId.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", imgId[i]);
			map.put("text", tvId[i]);
			data_list.add(map);
		}
	}

}
