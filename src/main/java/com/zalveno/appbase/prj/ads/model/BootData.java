/*
 * Parses a boot response into two nested models, one holding nine ad URL strings and one holding
 * an ad video URL, and stores each as TEXT columns through the Model field-definition, write and
 * read hooks. from accepts fields either at the top level or wrapped in a "data" object, then
 * hands the "adUrls" and "adVideo" objects to the nested models. The static updateUrlParams
 * helpers rewrite a ';'-separated url by substituting values from a parameter map, and request
 * classes such as AdVideo1 call them to build their final url.
 */
package com.zalveno.appbase.prj.ads.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zalveno.appbase.prj.Model;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BootData extends Model {
  /**
   * Both nested models are created eagerly, so the getters never return null and hold empty-string
   * defaults until parsing fills them.
   */
  private AdUrls adUrls = new AdUrls();
  private AdVideo adVideo = new AdVideo();

  @Override
  public boolean from(JSONObject json) {
    if (super.from(json)) {
      // A response may wrap its payload in "data"; when that key is present, all later lookups
      // read from the inner object.
      if (json.has("data"))
        json = json.optJSONObject("data");

      JSONObject jsonAdUrls = json.optJSONObject("adUrls");
      // When "adUrls" is absent the nested model is not touched, so values from an earlier parse
      // on this instance are kept.
      if (jsonAdUrls != null)
        adUrls.from(jsonAdUrls);
      JSONObject jsonAdVideo = json.optJSONObject("adVideo");
      if (jsonAdVideo != null)
        adVideo.from(jsonAdVideo);
      // Success depends only on super.from; a response with neither nested object still returns
      // true.
      return true;
    } else {
      return false;
    }
  }

  public AdUrls getAdUrls() {
    return adUrls;
  }

  public AdVideo getAdVideo() {
    return adVideo;
  }

  // Rebuilds a ';'-separated url: key=value segments take the value from params
  // when present, and every segment after the first is URL-encoded.
  public static String updateUrlParams(String url, Map<String, String> params) {
    // A null or empty url gives null rather than an empty string.
    if (TextUtils.isEmpty(url)) return null;
    StringBuilder sb = new StringBuilder();
    String[] queryParams = url.split(";");
    for (int i = 0; i < queryParams.length; i++) {
      String s = queryParams[i];
      try {
        // '=' must come after at least one character to count as a key; a segment starting with
        // '=' falls to the plain branch below. split("=") cuts at every '=', so only the text
        // between the first and second '=' survives as the value.
        if (s.indexOf("=") > 0) {
          String[] p = s.split("=");
          // A map value replaces whatever value the segment already carried.
          if (params.containsKey(p[0])) {
            sb.append(p[0]).append("=").append(URLEncoder.encode(params.get(p[0]), "UTF-8"));
          } else if (p.length > 1) {
            sb.append(p[0]).append("=").append(URLEncoder.encode(p[1], "UTF-8"));
          } else {
            sb.append(p[0]).append("=");
          }
        } else {
          // The first segment is kept verbatim so the scheme, host and path are not
          // percent-encoded.
          if (i == 0) {
            sb.append(s);
          } else {
            // A leading '/' is kept literally while the rest is encoded, so "/a b" becomes "/a+b"
            // and any inner '/' becomes "%2F".
            if (s.indexOf("/") == 0) {
              sb.append("/");
              sb.append(URLEncoder.encode(s.substring(1), "UTF-8"));
            } else {
              sb.append(URLEncoder.encode(s, "UTF-8"));
            }
          }
        }
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        sb.append(s);
      }
      // ';' is written only between segments, never after the last.
      if (i+1 < queryParams.length) sb.append(";");
    }
    return sb.toString();
  }

  /**
   * Null ids are left out of the map, so their segments keep the value already in the url.
   */
  public static String updateUrlParams(String url, String userid,
      String columnid, String programid, String featureid) {
    Map<String, String> params = new HashMap<String, String>();
    if (userid != null) params.put("userid", userid);
    if (columnid != null) params.put("columnid", columnid);
    if (programid != null) params.put("programid", programid);
    if (featureid != null) params.put("featureid", featureid);
    return updateUrlParams(url, params);
  }

  /**
   * Nine ad URL strings, each using one name as its JSON key, its Fields constant and its column;
   * all default to "" until parsed or read.
   */
  public static class AdUrls extends Model {
    private String boot  = "";
    private String boot_flash  = "";
    private String recommend   = "";
    private String play_stop   = "";
    private String broadcast_control_ad1 = "";
    private String broadcast_control_ad2 = "";
    private String broadcast_control_ad3 = "";
    private String broadcast_control_ad4 = "";
    private String broadcast_control_ad5 = "";

    public interface Fields extends Model.Fields {
      String BOOT  = "boot";
      String BOOT_FLASH  = "boot_flash";
      String RECOMMEND   = "recommend";
      String PLAY_STOP   = "play_stop";
      String BROADCAST_CONTROL_AD1 = "broadcast_control_ad1";
      String BROADCAST_CONTROL_AD2 = "broadcast_control_ad2";
      String BROADCAST_CONTROL_AD3 = "broadcast_control_ad3";
      String BROADCAST_CONTROL_AD4 = "broadcast_control_ad4";
      String BROADCAST_CONTROL_AD5 = "broadcast_control_ad5";
    }

    public AdUrls() {}

    public AdUrls(Model model) {}

    /**
     * Copies each string reference; Strings are immutable, so later setter calls on either
     * instance do not affect the other.
     */
    public AdUrls(AdUrls adurls) {
      this.boot = adurls.boot;
      this.boot_flash = adurls.boot_flash;
      this.recommend = adurls.recommend;
      this.play_stop = adurls.play_stop;
      this.broadcast_control_ad1 = adurls.broadcast_control_ad1;
      this.broadcast_control_ad2 = adurls.broadcast_control_ad2;
      this.broadcast_control_ad3 = adurls.broadcast_control_ad3;
      this.broadcast_control_ad4 = adurls.broadcast_control_ad4;
      this.broadcast_control_ad5 = adurls.broadcast_control_ad5;
    }

    @Override
    public boolean from(JSONObject json) {
      if (super.from(json)) {
        // optString yields "" for a missing key, so a parse overwrites any earlier value with ""
        // when that key is absent.
        this.boot = json.optString("boot");
        this.boot_flash = json.optString("boot_flash");
        this.recommend = json.optString("recommend");
        this.play_stop = json.optString("play_stop");
        this.broadcast_control_ad1 = json.optString("broadcast_control_ad1");
        this.broadcast_control_ad2 = json.optString("broadcast_control_ad2");
        this.broadcast_control_ad3 = json.optString("broadcast_control_ad3");
        this.broadcast_control_ad4 = json.optString("broadcast_control_ad4");
        this.broadcast_control_ad5 = json.optString("broadcast_control_ad5");
        return true;
      } else {
        return false;
      }
    }

    @Override
    public void prepareFieldDefs(ArrayList<String> fieldDefs) {
      super.prepareFieldDefs(fieldDefs);
      // Each column name comes from Fields and must match the names used in writeFieldValues and
      // readFieldValues; a new field needs an entry in all three methods and in from.
      fieldDefs.add(Fields.BOOT  + " TEXT");
      fieldDefs.add(Fields.BOOT_FLASH  + " TEXT");
      fieldDefs.add(Fields.RECOMMEND   + " TEXT");
      fieldDefs.add(Fields.PLAY_STOP   + " TEXT");
      fieldDefs.add(Fields.BROADCAST_CONTROL_AD1 + " TEXT");
      fieldDefs.add(Fields.BROADCAST_CONTROL_AD2 + " TEXT");
      fieldDefs.add(Fields.BROADCAST_CONTROL_AD3 + " TEXT");
      fieldDefs.add(Fields.BROADCAST_CONTROL_AD4 + " TEXT");
      fieldDefs.add(Fields.BROADCAST_CONTROL_AD5 + " TEXT");
    }

    @Override
    public void writeFieldValues(ContentValues values) {
      super.writeFieldValues(values);
      values.put(Fields.BOOT   , boot   );
      values.put(Fields.BOOT_FLASH  , boot_flash  );
      values.put(Fields.RECOMMEND    , recommend   );
      values.put(Fields.PLAY_STOP    , play_stop   );
      values.put(Fields.BROADCAST_CONTROL_AD1, broadcast_control_ad1);
      values.put(Fields.BROADCAST_CONTROL_AD2, broadcast_control_ad2);
      values.put(Fields.BROADCAST_CONTROL_AD3, broadcast_control_ad3);
      values.put(Fields.BROADCAST_CONTROL_AD4, broadcast_control_ad4);
      values.put(Fields.BROADCAST_CONTROL_AD5, broadcast_control_ad5);
    }

    @Override
    public void readFieldValues(Cursor c) {
      super.readFieldValues(c);
      // Columns are looked up by name, so the cursor must come from a table whose columns were
      // defined by prepareFieldDefs.
      boot    = c.getString(c.getColumnIndex(Fields.BOOT));
      boot_flash   = c.getString(c.getColumnIndex(Fields.BOOT_FLASH));
      recommend     = c.getString(c.getColumnIndex(Fields.RECOMMEND));
      play_stop     = c.getString(c.getColumnIndex(Fields.PLAY_STOP));
      broadcast_control_ad1  = c.getString(c.getColumnIndex(Fields.BROADCAST_CONTROL_AD1));
      broadcast_control_ad2  = c.getString(c.getColumnIndex(Fields.BROADCAST_CONTROL_AD2));
      broadcast_control_ad3  = c.getString(c.getColumnIndex(Fields.BROADCAST_CONTROL_AD3));
      broadcast_control_ad4  = c.getString(c.getColumnIndex(Fields.BROADCAST_CONTROL_AD4));
      broadcast_control_ad5  = c.getString(c.getColumnIndex(Fields.BROADCAST_CONTROL_AD5));
    }

    public String getBoot() {
      return boot;
    }

    public void setBoot(String boot) {
      this.boot = boot;
    }

    public String getBoot_flash() {
      return boot_flash;
    }

    public void setBoot_flash(String boot_flash) {
      this.boot_flash = boot_flash;
    }

    public String getRecommend() {
      return recommend;
    }

    public void setRecommend(String recommend) {
      this.recommend = recommend;
    }

    public String getPlay_stop() {
      return play_stop;
    }

    public void setPlay_stop(String play_stop) {
      this.play_stop = play_stop;
    }

    public String getBroadcast_control_ad1() {
      return broadcast_control_ad1;
    }

    public void setBroadcast_control_ad1(String broadcast_control_ad1) {
      this.broadcast_control_ad1 = broadcast_control_ad1;
    }

    public String getBroadcast_control_ad2() {
      return broadcast_control_ad2;
    }

    public void setBroadcast_control_ad2(String broadcast_control_ad2) {
      this.broadcast_control_ad2 = broadcast_control_ad2;
    }

    public String getBroadcast_control_ad3() {
      return broadcast_control_ad3;
    }

    public void setBroadcast_control_ad3(String broadcast_control_ad3) {
      this.broadcast_control_ad3 = broadcast_control_ad3;
    }

    public String getBroadcast_control_ad4() {
      return broadcast_control_ad4;
    }

    public void setBroadcast_control_ad4(String broadcast_control_ad4) {
      this.broadcast_control_ad4 = broadcast_control_ad4;
    }

    public String getBroadcast_control_ad5() {
      return broadcast_control_ad5;
    }

    public void setBroadcast_control_ad5(String broadcast_control_ad5) {
      this.broadcast_control_ad5 = broadcast_control_ad5;
    }
  }

  /**
   * Same JSON, column and accessor pattern as AdUrls, reduced to a single video URL string.
   */
  public static class AdVideo extends Model {
    private String ad_video1 = "";

    public interface Fields extends Model.Fields {
      String AD_VIDEO1 = "ad_video1";
    }

    public AdVideo() {}

    public AdVideo(Model model) {}

    public AdVideo(AdVideo advideo) {
      this.ad_video1 = advideo.ad_video1;
    }

    @Override
    public boolean from(JSONObject json) {
      if (super.from(json)) {
        // A missing "ad_video1" key sets the field to "".
        this.ad_video1 = json.optString("ad_video1");
        return true;
      } else {
        return false;
      }
    }

    @Override
    public void prepareFieldDefs(ArrayList<String> fieldDefs) {
      super.prepareFieldDefs(fieldDefs);
      fieldDefs.add(Fields.AD_VIDEO1 + " TEXT");
    }

    @Override
    public void writeFieldValues(ContentValues values) {
      super.writeFieldValues(values);
      values.put(Fields.AD_VIDEO1, ad_video1);
    }

    @Override
    public void readFieldValues(Cursor c) {
      super.readFieldValues(c);
      ad_video1 = c.getString(c.getColumnIndex(Fields.AD_VIDEO1));
    }

    public String getAd_video1() {
      return ad_video1;
    }

    public void setAd_video1(String ad_video1) {
      this.ad_video1 = ad_video1;
    }
  }
}
