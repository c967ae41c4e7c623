package com.zalveno.qdguanghan.fragment;

import net.wellenia.db.entity.ResultContent;

/**
 * One row of the search results (SearchDataManager builds it from the server's reply): the
 * content with its version, and whether the row is the one shown expanded.
 */
public class SearchResultContent extends ResultContent {

    private String version;
    private boolean isSelected;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
