package com.zalveno.qdguanghan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selrorix.wodou.MainLooper;
import com.selrorix.wodou.R;
import com.zalveno.storeserver.StoreServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen's upgrade tile asks the store for the app's newer version, downloads it and
 * offers it; the offer taken hands the APK to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivtiyTest {

	@Test
	public void theUpgradeTileOffersTheStoresNewerVersion() throws Exception {
		StoreServer.startLocal();
		SettingsActivtiy settings = Robolectric.buildActivity(SettingsActivtiy.class).setup().get();
		GridView grid = (GridView) settings.findViewById(R.id.settings_content_gridV);
		grid.performItemClick(grid.getChildAt(1), 1, 1);

		MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 15000, Duration.ofMillis(50));
		Dialog offer = ShadowDialog.getLatestDialog();
		assertNotNull(offer);
		assertEquals("版本号：1.1", ((TextView) offer.findViewById(R.id.titleVersion)).getText().toString());
		assertEquals(View.VISIBLE, offer.findViewById(R.id.upgrade_choose_button_linear).getVisibility());

		offer.findViewById(R.id.positiveButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent install = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("com.selrorix.wodou-1.1.apk", install.getData().getLastPathSegment());
	}
}
