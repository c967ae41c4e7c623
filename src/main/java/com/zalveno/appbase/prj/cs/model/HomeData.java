/*
 * Parses the home reply, which has the same shape as a channel reply. The channel's Chinese and
 * English names come from data.channel, and a list of ChannelData.Menu entries comes from
 * data.menu. Each Menu parses its own sub-menus and pictures. It reuses ChannelData.Menu rather
 * than declaring a menu type of its own.
 */
package com.zalveno.appbase.prj.cs.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeData extends ModelBase {

    private String            chineseName;
    private String            englishName;
    private List<ChannelData.Menu>        menu             = new ArrayList<ChannelData.Menu>();

    @Override
    public boolean from(JSONObject jo) {
        if (!super.from(jo))
            return false;
        JSONObject data = jo.optJSONObject("data");
        JSONObject channel = null;
        JSONArray jArray = null;
        if (null != data) {
            channel = data.optJSONObject("channel");
            if (null != channel) {
                chineseName = channel.optString("chineseName", "");
                englishName = channel.optString("englishName", "");
            }

            jArray = data.optJSONArray("menu");
        }

        // Menus are appended, so repeated from calls accumulate. A missing data, channel or menu
        // leaves the matching fields null or empty, while from still returns true.
        if (null != jArray && jArray.length() > 0) {
            int count = jArray.length();
            for (int i = 0; i < count; i++) {
                ChannelData.Menu menu = new ChannelData.Menu();
                if (menu.from(jArray.optJSONObject(i))) {
                    this.menu.add(menu);
                }
            }
        }

        return true;
    }

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public List<ChannelData.Menu> getMenu() {
        return menu;
    }

    public void setMenu(List<ChannelData.Menu> menu) {
        this.menu = menu;
    }
}
