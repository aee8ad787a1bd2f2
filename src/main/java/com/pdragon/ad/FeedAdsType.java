/*
 * Holds the feed ad type code that XTest expects under the content key type.
 */
package com.pdragon.ad;

public class FeedAdsType {
    public static final int DATA_VIEW_ADMOB = 2;
}
