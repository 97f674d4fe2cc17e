package cn.ixtelix.miaomuapp.interfaces;

/**
 * The choice made in the main screen's publish chooser: post a buy request or a supply.
 */
public interface MainStartChooseCallback {
    /**
     * Each choice has its own method; no argument tells them apart.
     */
    void onBuyClick();

    void onGongClick();
}
