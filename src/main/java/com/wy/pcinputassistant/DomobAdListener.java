/*
 * Implements the ad library's cj callback interface. Each of its four methods only logs a fixed
 * message under one shared log tag, and no state is read or changed.
 */
package com.wy.pcinputassistant;

import android.util.Log;

import cn.domob.android.ads.cj;

final class DomobAdListener implements cj {

    private RHWPMain mainActivity;

    DomobAdListener(RHWPMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void a() {
        Log.i("DomobSDKDemo", "onReceivedFreshAd");
    }

    @Override
    public final void b() {
        Log.i("DomobSDKDemo", "onFailedToReceiveFreshAd");
    }

    @Override
    public final void c() {
        Log.i("DomobSDKDemo", "onLandingPageOpening");
    }

    @Override
    public final void d() {
        Log.i("DomobSDKDemo", "onLandingPageClose");
    }
}
