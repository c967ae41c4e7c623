package com.zalveno.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalveno.qdguanghan.activity.LinkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A recommendation broadcast opens the screen of its content, in a new task. */
@RunWith(RobolectricTestRunner.class)
public class RecommendReceiverTest {

	@Test
	public void aRecommendedLinkOpensItsPage() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.zalveno.vlewo.broadcast_AD_URL").putExtra("RECOMMEND",
				"{\"content\":{\"contentid\":\"901\",\"contenttype\":\"14\",\"link_url\":\"http://127.0.0.1/pages/a.html\"}}"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(LinkActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("http://127.0.0.1/pages/a.html", opened.getStringExtra("linkUrl"));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}
}
