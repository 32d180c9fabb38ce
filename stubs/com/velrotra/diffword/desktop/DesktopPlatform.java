package com.velrotra.diffword.desktop;

import com.badlogic.gdx.Gdx;
import com.velrotra.diffword.VideoAction;

import var3d.net.center.VListener;
import var3d.net.center.VStage;

/**
 * Stand-in for the phone launcher's platform services (ads, analytics, store rating, web pages),
 * which are not rebuilt here. Ads count as on, but no video plays: the reward is granted at once.
 * Banners, web pages and analytics events are only logged.
 */
public class DesktopPlatform implements VListener {
    /** The store rating; nothing here gives it, only a test may set it. */
    public boolean commentOpen;

    @Override
    public void initAd() {
        Gdx.app.log("platform", "initAd");
    }

    @Override
    public void showBanner() {
        Gdx.app.log("platform", "showBanner");
    }

    @Override
    public void hideBanner() {
        Gdx.app.log("platform", "hideBanner");
    }

    @Override
    public void showPrivacy(int page) {
        Gdx.app.log("platform", "showPrivacy " + page);
    }

    @Override
    public boolean isCommentOpen() {
        return commentOpen;
    }

    @Override
    public boolean isAdOpen() {
        return true;
    }

    @Override
    public void esc() {
        Gdx.app.exit();
    }

    @Override
    public void gamePause(int code, String value) {
        Gdx.app.log("platform", "gamePause " + code + " " + value);
    }

    @Override
    public void playVideoAd(VStage stage) {
        Gdx.app.log("platform", "playVideoAd");
        Gdx.app.postRunnable(((VideoAction) stage)::showHint);
    }
}
