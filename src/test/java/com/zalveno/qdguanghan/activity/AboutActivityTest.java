package com.zalveno.qdguanghan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrorix.wodou.R;
import com.zalveno.storeserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The about screen: nine rows of device information beside their titles, the app's version and
 * the TV id that Wellenia made from the channel and the MAC among them; OK three times clears the
 * image caches.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsTheDeviceInfoRows() throws Exception {
		StoreServer.startLocal();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		ViewGroup titles = (ViewGroup) about.findViewById(R.id.infoListTitle);
		ViewGroup rows = (ViewGroup) about.findViewById(R.id.infoList);
		assertEquals(9, titles.getChildCount());
		assertEquals(9, rows.getChildCount());
		assertEquals("用户ID：", ((TextView) titles.getChildAt(1)).getText().toString());
		assertEquals("Wodou 1.0", ((TextView) rows.getChildAt(0)).getText().toString());
		String tvid = Wellenia.getInstance().getTVID();
		assertTrue(tvid, tvid.startsWith("H5test") && tvid.length() > "H5test".length());
		assertEquals(tvid, ((TextView) rows.getChildAt(1)).getText().toString());

		Thread.sleep(1000); // the screen asks for the about page (GetAboutHtml) half a second on
		for (int i = 0; i < 3; i++) {
			about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		}
		assertEquals("缓存已清除！请退出应用后，重新进入。", ShadowToast.getTextOfLatestToast());
	}
}
