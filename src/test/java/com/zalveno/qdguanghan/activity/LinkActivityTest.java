package com.zalveno.qdguanghan.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;

import com.selrorix.wodou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** A content of type URL opens LinkActivity, which shows the page of its linkUrl. */
@RunWith(RobolectricTestRunner.class)
public class LinkActivityTest {

    @Test
    public void loadsItsLinkUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkActivity.class)
                .putExtra("linkUrl", "http://127.0.0.1/page.html");
        LinkActivity activity = Robolectric.buildActivity(LinkActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.browser_webview);
        assertEquals("http://127.0.0.1/page.html", Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
