// Stand-in for the ads SDK's AdSize (Google Mobile Ads): a banner's size in dp.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);

    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
