/*
 * Pairs an installed ApplicationInfo with one of three update-state codes (1 updating, 2 not
 * updating, 3 updated), which the update row compares with == to pick its first label.
 */
package com.zalveno.qdguanghan.ui.v2add;

import android.content.pm.ApplicationInfo;

public class ApplicationInfoEx {
    public static int IS_UPDATING = 1;
    public static int NO_UPDATING = 2;
    public static int IS_UPDATED = 3;

    private ApplicationInfo info;
    private int updateState;

    public ApplicationInfoEx(ApplicationInfo info, int updateState) {
        this.updateState = updateState;
        this.info = info;
    }

    public int getUpdateState() {
        return updateState;
    }

    public void setUpdateState(int updateState) {
        this.updateState = updateState;
    }

    public ApplicationInfo getInfo() {
        return info;
    }

    public void setInfo(ApplicationInfo info) {
        this.info = info;
    }

}
