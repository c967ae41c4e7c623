package com.zalveno.qdguanghan.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selrorix.wodou.MainLooper;
import com.selrorix.wodou.R;
import com.zalveno.appbase.prj.bmtv.protocol.Replies;
import com.zalveno.player.player.PlayInfoFactory;
import com.zalveno.qdguanghan.fragment.SearchResultContent;
import com.zalveno.storeserver.StoreServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The search and video detail screens against the stub store server, with the remote: initials
 * typed on the keyboard list the store's apps whose names match, the installed ones first, and OK
 * on an installed one starts it, on another opens its detail screen; a series' detail opens its
 * related titles in place and plays the episode chosen in the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp")
public class SearchAndContentTest {
	private Activity activity;
	private StoreServer server;

	@Before
	public void logIn() throws Exception {
		server = StoreServer.startLocal();
		Replies.logIn("H5test00search01");
	}

	private static void settle(BooleanSupplier until) throws InterruptedException {
		MainLooper.idleUntil(until, 10000);
	}

	private void press(int... codes) {
		for (int code : codes) {
			android.app.Dialog dialog = ShadowDialog.getLatestDialog();
			for (KeyEvent event : new KeyEvent[] { new KeyEvent(KeyEvent.ACTION_DOWN, code), new KeyEvent(KeyEvent.ACTION_UP, code) }) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dispatchKeyEvent(event);
				} else {
					activity.dispatchKeyEvent(event);
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private List<String> results() {
		ListView list = (ListView) activity.findViewById(R.id.search_result_frag_fgv);
		List<String> names = new ArrayList<String>();
		for (int i = 0; list.isShown() && i < list.getCount(); i++) {
			names.add(((SearchResultContent) list.getItemAtPosition(i)).getContentname().toString());
		}
		return names;
	}

	private void install(String packageName) throws Exception {
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName component = new ComponentName(packageName, packageName + ".Main");
		packages.addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(component, filter);
	}

	@Test
	public void typedInitialsListTheStoresAppsAndOkOpensThem() throws Exception {
		install("com.example.tvbrowser");
		activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
		press(KeyEvent.KEYCODE_DPAD_CENTER); // L
		settle(() -> !results().isEmpty());
		assertEquals("[电视浏览器, 方块消消乐, 儿歌乐园]", results().toString());

		press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.tvbrowser", started.getComponent().getPackageName());
		press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
		started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppDetailActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("8002", started.getStringExtra("contentid")); // 方块消消乐
	}

	@Test
	public void aSeriesDetailPlaysTheChosenEpisode() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("contentid", "2001");
		activity = Robolectric.buildActivity(ContentActivity.class, open).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.title_dec);
		settle(() -> title.getText().length() > 0);
		assertEquals("山海长歌", title.getText().toString());
		// a related title reloads the detail in place, with its own related titles only
		ViewGroup related = (ViewGroup) activity.findViewById(R.id.recommed);
		related.findViewById(R.id.recomm).performClick();
		settle(() -> "城南旧事".equals(title.getText().toString()));
		assertEquals(1, ((ViewGroup) related.getChildAt(0)).getChildCount()); // the placed views: one row of one
		related.findViewById(R.id.recomm).performClick();
		settle(() -> "山海长歌".equals(title.getText().toString()));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_play_hd_linLay).getVisibility());

		press(KeyEvent.KEYCODE_DPAD_CENTER); // 流畅: the episodes so far
		press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER); // the 2nd
		settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(server.url() + "/media/2001_2_fd.mp4",
				PlayInfoFactory.getInstance().createFrom(activity, play).getSeriesUrl(0));
	}
}
