/*
 * Lets screens show one edge banner by id or hide the banners.
 */
package uno.offline.classicnew.Utilities;

public interface AdsListener {
    enum BannerAdId { GamePlayLeft, GamePlayRight, GamePlayTop, GamePlayBottom }

    void showBanner(BannerAdId id);

    void hideBanners();
}
