package uno.offline.classicnew.ads;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.EnumMap;

import uno.offline.classicnew.Utilities.AdsListener;

/**
 * A banner at each edge of the layout, over the game view. The banners show only while they are
 * enabled as a whole; the screens then pick which show.
 */
public class AdManager implements AdsListener {
    private final RelativeLayout layout;
    private final Activity activity;
    private final EnumMap<BannerAdId, AdView> banners = new EnumMap<BannerAdId, AdView>(BannerAdId.class);
    private boolean enabled;

    public AdManager(RelativeLayout layout, Activity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    /** Adds the banners after the game view, so they lie above it, and loads each. */
    public void loadAds() {
        for (BannerAdId id : BannerAdId.values()) {
            AdView banner = new AdView(activity);
            boolean side = id == BannerAdId.GamePlayLeft || id == BannerAdId.GamePlayRight;
            banner.setAdSize(side ? AdSize.WIDE_SKYSCRAPER : AdSize.BANNER);
            banner.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(side ? RelativeLayout.CENTER_VERTICAL : RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(id == BannerAdId.GamePlayLeft ? RelativeLayout.ALIGN_PARENT_LEFT
                    : id == BannerAdId.GamePlayRight ? RelativeLayout.ALIGN_PARENT_RIGHT
                    : id == BannerAdId.GamePlayTop ? RelativeLayout.ALIGN_PARENT_TOP
                    : RelativeLayout.ALIGN_PARENT_BOTTOM);
            layout.addView(banner, params);
            banner.loadAd(new AdRequest.Builder().build());
            banners.put(id, banner);
        }
    }

    /** Turns the banners on or off as a whole; off hides them all. */
    void setEnabled(final boolean on) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                enabled = on;
                if (!on) hide();
            }
        });
    }

    @Override
    public void showBanner(final BannerAdId id) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (enabled) banners.get(id).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideBanners() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                hide();
            }
        });
    }

    private void hide() {
        for (AdView banner : banners.values()) banner.setVisibility(View.GONE);
    }
}
