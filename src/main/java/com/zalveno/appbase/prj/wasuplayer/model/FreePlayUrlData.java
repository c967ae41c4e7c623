/*
 * Holds candidate play URLs parsed from a JSON array of arrays and picks the ones to use for a
 * requested quality and source. from flattens every object in the inner arrays into playUrlsList
 * in order, each read by PlayUrl.from. getMatchedUrls chooses the first entry whose high and
 * source match, or else the first entry overall. It then returns one URL from that entry, or that
 * entry's whole links list.
 */
package com.zalveno.appbase.prj.wasuplayer.model;

import android.annotation.TargetApi;
import android.os.Build;

import com.zalveno.appbase.prj.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreePlayUrlData extends Model {

    class PlayUrl {
        private ArrayList<String> links = new ArrayList<String>();
        private String high;
        private String iphone;
        private String link;
        private String source;
        private String webSite;

        /**
         * optString without a default gives "" for a missing key, so these fields hold "" rather
         * than null when the reply omits them.
         */
        public void from(JSONObject jsonObj){
            this.high = jsonObj.optString("high");
            this.iphone = jsonObj.optString("iphone");
            this.link = jsonObj.optString("link");
            this.source = jsonObj.optString("source");
            this.webSite = jsonObj.optString("webSite");

            JSONArray jsonArray = jsonObj.optJSONArray("links");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    String link = jsonArray.optString(i);
                    this.links.add(link);
                }
            }
        }

        public String getHigh() {
            return high;
        }

        public String getIphone() {
            return iphone;
        }

        public String getLink() {
            return link;
        }

        public String getSource() {
            return source;
        }

        public String getWebSite() {
            return webSite;
        }

        public ArrayList<String> getLinks() {
            return links;
        }
    }

    private ArrayList<PlayUrl> playUrlsList = new ArrayList<PlayUrl>();

    @Override
    public boolean from(JSONArray jsonArray) {
        super.from(jsonArray);

        if(jsonArray != null){

            // Each call with a non-null array replaces the previous list, while a null argument
            // returns false and leaves it unchanged. For [[{A},{B}],[{C}]] the list becomes A, B,
            // C. Outer elements that are not arrays, and inner elements that are not objects, are
            // skipped.
            playUrlsList.clear();

            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                JSONArray playUrls2ndJsonArray = jsonArray.optJSONArray(i);
                if(playUrls2ndJsonArray != null){
                    for(int j = 0; j < playUrls2ndJsonArray.length();j++){
                        JSONObject playUrlsJsonObj = playUrls2ndJsonArray.optJSONObject(j);
                        if (playUrlsJsonObj != null) {
                            PlayUrl playUrls = new PlayUrl();
                            playUrls.from(playUrlsJsonObj);
                            playUrlsList.add(playUrls);
                        }
                    }
                }
            }

            return true;
        }else{
            return false;
        }
    }

    /**
     * TargetApi marks the method for API 9 (Gingerbread) and up, where String.isEmpty is
     * available.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public ArrayList<String> getMatchedUrls(String high, String source){
        ArrayList<String> retArray = new ArrayList<String>();
        PlayUrl playUrl = null;

        for (int i = 0, size = this.playUrlsList.size(); i < size; i++) {
            PlayUrl playUrlTemp = this.playUrlsList.get(i);
            if(playUrlTemp.getHigh().equals(high) && playUrlTemp.getSource().equals(source)){
                playUrl = playUrlTemp;
                break;
            }
        }

        // fall back to the first entry when nothing matches
        boolean bool = playUrl==null & playUrlsList.size()>0?true:false;
        if(bool){
            playUrl = playUrlsList.get(0);
        }

        // The order of preference is a non-empty iphone URL alone, then a non-empty link alone,
        // then every entry in links. For example, with one entry having high "1", iphone "" and
        // link "L", a request for high "2" finds no match, falls back to that entry and returns
        // ["L"]. An empty list returns an empty result.
        if(playUrl != null){
            if(playUrl.getIphone().isEmpty() == false){
                retArray.add(playUrl.getIphone());
            }else if(playUrl.getLink().isEmpty() == false){
                retArray.add(playUrl.getLink());
            }else{
                retArray.addAll(playUrl.getLinks());
            }
        }

        return retArray;
    }
}
