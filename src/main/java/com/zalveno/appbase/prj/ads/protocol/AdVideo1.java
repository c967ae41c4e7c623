/*
 * Request for an ad video whose url is a ';'-separated template: prepareHttpRequestUrl fills it
 * through BootData.updateUrlParams using the values gathered by the with* builders, so no separate
 * query parameters, body or headers are sent. The response is parsed into an AdVideo1Data with
 * result format 1, where Boot uses 0.
 */
package com.zalveno.appbase.prj.ads.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.prj.Protocol;
import com.zalveno.appbase.prj.ads.model.AdVideo1Data;
import com.zalveno.appbase.prj.ads.model.BootData;

import java.util.HashMap;
import java.util.Map;

public class AdVideo1 extends Protocol {
  private AdVideo1Data data = new AdVideo1Data();
  public AdVideo1(Context context) {
    super(context);
    // Field initializers run right after super(context), so params already exists here; "ct"
    // starts as "xml" and withCt replaces it.
    this.params.put(PARAM_CT, "xml");
  }

  @Override
  public IModel getData() {
    return data;
  }

  @Override
  public int resultFormat() {
    return 1;
  }

  @Override
  public String prepareHttpRequestUrl() {
    // Only keys that already appear as segments in the template are substituted; a value such as
    // "ap" with no "ap=" segment in url is not added.
    return BootData.updateUrlParams(url, params);
  }

  @Override
  public Map<String, String> prepareHttpParamters() {
    return null;
  }

  @Override
  public String prepareHttpBody() {
    return null;
  }

  @Override
  public Map<String, String> prepareHttpHeaders() {
    return null;
  }

  private static final String PARAM_AP = "ap";
  private static final String PARAM_CT = "ct";
  private static final String PARAM_USERID = "userid";
  private static final String PARAM_COLUMNID = "columnid";
  private static final String PARAM_PROGRAMID = "programid";
  private static final String PARAM_FEATUREID = "featureid";
  /**
   * Starts empty, so updateUrlParams returns null until withUrl supplies a template.
   */
  private String url = "";
  private Map<String, String> params = new HashMap<String, String>();

  public AdVideo1 withUrl(String url) {
    this.url = url;
    return this;
  }

  public AdVideo1 withAp(String ap) {
    this.params.put(PARAM_AP, ap);
    return this;
  }

  public AdVideo1 withCt(String ct) {
    this.params.put(PARAM_CT, ct);
    return this;
  }

  public AdVideo1 withUserId(String userId) {
    this.params.put(PARAM_USERID, userId);
    return this;
  }

  public AdVideo1 withColumnId(String columnId) {
    this.params.put(PARAM_COLUMNID, columnId);
    return this;
  }

  public AdVideo1 withProgramId(String programId) {
    this.params.put(PARAM_PROGRAMID, programId);
    return this;
  }

  /**
   * The flag is stored as the text "true" or "false".
   */
  public AdVideo1 withFeatureId(boolean featureId) {
    this.params.put(PARAM_FEATUREID, Boolean.toString(featureId));
    return this;
  }
}
