/*
 * Adds the paging counts of a list reply, read from the data object after the common header.
 * CategoryData builds its subject list on top of it.
 */
package com.zalveno.appbase.prj.cs.model;

import org.json.JSONObject;

public class ModelListBase extends ModelBase {
    private int     pageSize;
    private int     pageNum;
    private int     currentPage;
    private int     total;

    @Override
    public boolean from(JSONObject jo) {
        if (!super.from(jo))
            return false;
        JSONObject data = jo.optJSONObject("data");
        // Without a data object the four counts stay at 0, and absent keys inside it also give 0.
        if (null != data) {
            pageSize = data.optInt("pageSize");
            pageNum = data.optInt("pageNum");
            currentPage = data.optInt("currentPage");
            total = data.optInt("total");
        }
        return true;
    }

    public int getPageSize() {
        return pageSize;
    }
    public int getPageNum() {
        return pageNum;
    }
    public int getCurrentPage() {
        return currentPage;
    }
    public int getTotal() {
        return total;
    }
}
