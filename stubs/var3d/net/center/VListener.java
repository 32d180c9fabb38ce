package var3d.net.center;

/**
 * Stand-in for the var3d framework's platform interface, with only the calls this game makes.
 * The launcher of each platform hands an implementation to the game.
 */
public interface VListener {
    void initAd();

    void showBanner();

    void hideBanner();

    /** 0 user agreement, 1 privacy policy, -1 feedback. */
    void showPrivacy(int page);

    boolean isCommentOpen();

    boolean isAdOpen();

    void esc();

    void gamePause(int code, String value);

    /** Plays a rewarded video for the stage that asks; the reward goes back to that stage. */
    void playVideoAd(VStage stage);
}
