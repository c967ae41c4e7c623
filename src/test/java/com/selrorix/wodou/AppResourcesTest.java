package com.selrorix.wodou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resources that screens read in a set shape: formats, the help text, the splash animation. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesTest {

	private final Resources res = RuntimeEnvironment.getApplication().getResources();

	@Test
	public void detailFormatsTakeTheArgumentsContentActivityPasses() {
		assertEquals("更新至3集/共10集", res.getString(R.string.series_hint, "3", "10"));
		assertEquals("主演：甲", res.getString(R.string.detail_actor, "甲"));
		assertEquals("导演：乙", res.getString(R.string.detail_director, "乙"));
	}

	@Test
	public void helpTextAndSplashAreWhatTheirScreensRead() {
		// HelpActivity reads entries 0 to 10; SplashActivity starts its background as an animation.
		assertTrue(res.getStringArray(R.array.content).length >= 11);
		assertTrue(res.getDrawable(R.drawable.newui_splash, null) instanceof AnimationDrawable);
	}
}
