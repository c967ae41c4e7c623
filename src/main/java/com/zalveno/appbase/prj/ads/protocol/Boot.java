/*
 * Builds a GET request to the url given to withUrl and parses the response into a BootData with
 * result format 0, sending no parameters, body or headers.
 */
package com.zalveno.appbase.prj.ads.protocol;

import android.content.Context;

import com.zalveno.appbase.IModel;
import com.zalveno.appbase.net.Parser;
import com.zalveno.appbase.prj.Protocol;
import com.zalveno.appbase.prj.ads.model.BootData;

import java.util.Map;

public class Boot extends Protocol {

  private BootData data = new BootData();
  public Boot(Context context) {
    super(context);
  }

  @Override
  public IModel getData() {
    return data;
  }

  @Override
  public int resultFormat() {
    return 0;
  }

  @Override
  public Parser.ParserClient.HttpMethod requestHttpMethod() {
    return Parser.ParserClient.HttpMethod.GET;
  }

  @Override
  public String prepareHttpRequestUrl() {
    // The url is sent unchanged, unlike AdVideo1, which fills its url through
    // BootData.updateUrlParams.
    return this.mUrl;
  }

  public Boot withUrl(String url) {
    mUrl = url;
    return this;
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

  /**
   * Null until withUrl is called.
   */
  private String mUrl;
}
