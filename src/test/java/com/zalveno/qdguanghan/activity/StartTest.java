package com.zalveno.qdguanghan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrorix.wodou.MainLooper;
import com.selrorix.wodou.R;
import com.zalveno.storeserver.StoreServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: the launcher's splash, a key, then the home screen logs in against the stub server
 * and shows the catalog's root menus as pages, which RIGHT on the page indicator moves between,
 * under the top bar's weather.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static List<String> texts(View view, List<String> into) {
		if (view instanceof TextView) {
			into.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), into);
		}
		return into;
	}

	@Test
	public void aKeyOnTheSplashOpensTheHomeWithTheRootMenusAsPages() throws Exception {
		StoreServer.startLocal();
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof Wellenia);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertTrue(splash.isFinishing());
		Intent home = shadowOf(splash).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();

		View indicator = main.findViewById(R.id.page_indicator);
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
		List<String> titles = List.of("推荐", "分类", "影视", "专题", "游戏", "搜索", "设置");
		List<String> recommended = List.of("旅行短片", "动作片 1", "山海长歌", "星际快跑");
		TextView weather = (TextView) main.findViewById(R.id.weather_text); // the catalog's day in 广州, where 127.0.0.1 is
		MainLooper.idleUntil(() -> texts(indicator, new ArrayList<String>()).containsAll(titles)
				&& texts(pager, new ArrayList<String>()).containsAll(recommended) && weather.length() > 0, 30000, Duration.ofMillis(50));
		assertTrue(texts(indicator, new ArrayList<String>()).containsAll(titles));
		assertTrue(texts(pager, new ArrayList<String>()).containsAll(recommended));
		assertEquals("18~26", weather.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pages load their images

		int page = pager.getCurrentItem();
		indicator.requestFocus();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page + 1, pager.getCurrentItem());
	}

	@Test
	public void aHeldKeyOnTheSplashOpensTheHomeOnce() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		splash.dispatchKeyEvent(KeyEvent.changeTimeRepeat(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER), 0, 1));
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
	}
}
