/*
 * Parses a JSON array of arrays of play-URL objects into one flat list of PlayUrls entries, then
 * picks the URLs to play for a requested quality and source. The constructor walks the outer
 * array, then each inner array, and builds one entry per object it finds. getMatchedUrls looks for
 * the first entry whose high and source both equal its arguments, falling back to the first entry,
 * and returns that entry's iphone URL, else its link, else all of its links.
 */
package com.zalveno.player.protocol;

import android.annotation.SuppressLint;

import com.zalveno.qdguanghan.Config;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayUrlsData {
    public static class PlayUrls {
        private String high;
        private String iphone;
        private String link;
        /**
         * Starts as an empty list, so an object without a "links" array leaves it empty rather
         * than null.
         */
        private ArrayList<String> links = new ArrayList<String> ();
        private String source;
        private String webSite;

        public PlayUrls(JSONObject jsonObj) {
            {
                // optString returns an empty string for a missing key, never null, which lets
                // getMatchedUrls call equals and isEmpty on these fields without null checks.
                high = jsonObj.optString("high");
                iphone = jsonObj.optString("iphone");
                link = jsonObj.optString("link");
                source = jsonObj.optString("source");
                webSite = jsonObj.optString("webSite");
                String l;
                JSONArray jsonArray = jsonObj.optJSONArray("links");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optString turns a non-string item into its text form, so every array
                        // slot adds one list element.
                        l = jsonArray.optString(i);
                        links.add(l);
                    }
                }
            }
        }
    }

    /**
     * Entries keep the order of the outer array, then the inner array, so the index-0 fallback is
     * the first object of the first inner array.
     */
    private ArrayList<PlayUrls> playUrlsList = new ArrayList<PlayUrls> ();

    public PlayUrlsData(String jsonString) {
        try {
            playUrlsList.clear();
            PlayUrls playUrls;
            JSONObject playUrlsJsonObj;
            JSONArray playUrls2ndJsonArray;
            // Only this parse can throw here; for example "[[{a},{b}],[{c}]]" yields three entries
            // a, b, c.
            JSONArray playUrlsJsonArray = new JSONArray(jsonString);
            if (playUrlsJsonArray != null) {
                for (int i = 0; i < playUrlsJsonArray.length(); i++) {
                    // Outer items that are not arrays give null and are skipped, as are inner
                    // items that are not objects below.
                    playUrls2ndJsonArray = playUrlsJsonArray.optJSONArray(i);

                    if (playUrls2ndJsonArray != null) {
                        for (int j = 0; j < playUrls2ndJsonArray.length(); j++) {
                            playUrlsJsonObj = playUrls2ndJsonArray
                                    .optJSONObject(j);

                            if (playUrlsJsonObj != null) {
                                playUrls = new PlayUrls(playUrlsJsonObj);
                                playUrlsList.add(playUrls);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed input leaves the list empty, and getMatchedUrls then returns an empty
            // list.
            e.printStackTrace();
        }
    }

    public static PlayUrlsData parser(String jsonString) {
        return new PlayUrlsData(jsonString);
    }

    @SuppressLint("NewApi")
    public ArrayList<String> getMatchedUrls(String high, String source) {
        {
            int i = 0;
            PlayUrls playUrls = null;
            for (i = 0; i < playUrlsList.size(); i++) {
                PlayUrls pu = playUrlsList.get(i);
                // Both values must match exactly, and the loop stops at the first match, so later
                // duplicates are never chosen.
                if (pu.high.equals(high) && pu.source.equals(source)) {
                    playUrls = pu;
                    break;
                }
            }

            // No exact match: fall back to the first entry
            if (playUrls == null & playUrlsList.size() > 0)
                playUrls = playUrlsList.get(0);

        // Only one source is used: iphone wins, then link, then links; for iphone "" and link "x"
        // the result is ["x"].
        ArrayList<String> urls = new ArrayList<String>();
        if (playUrls != null) {
            if (!playUrls.iphone.isEmpty()) {
                urls.add(playUrls.iphone);
            } else if (!playUrls.link.isEmpty()) {
                urls.add(playUrls.link);
            } else {
                // Adds nothing when links is empty, so the result can be empty even when an entry
                // was found.
                urls.addAll(playUrls.links);
            }
        }

        Config.logi("WasuAliPlayer","----------------------- JUHE Urls -----------------------");
        for (i=0; i<urls.size(); i++) {
            Config.logi("WasuAliPlayer",urls.get(i));
        }
        Config.logi("WasuAliPlayer","^^^^^^^^^^^^^^^^^^^^^^^ JUHEUrls ^^^^^^^^^^^^^^^^^^^^^^^");

        // A new list is built on each call, so callers may change it without affecting the parsed
        // entries.
        return urls;}

    }

}
