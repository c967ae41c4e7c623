/*
 * Activity that only runs the base class setup and sets no layout of its own.
 */
package com.zalveno.qdguanghan.activity;

import android.os.Bundle;

/**
 * 网络电视详情页面
 *
 */
public class NetTVDetailActivity extends ActivityBase{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
