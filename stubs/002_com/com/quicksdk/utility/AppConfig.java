/*
 * Stand-in for the QuickSDK framework (com.quicksdk.*, not served by any registry): the settings of
 * the build. Config values and the channel type ("quick_channel") are read from the
 * application's meta-data; the product code and key are the ones Sdk.init was given.
 */
package com.quicksdk.utility;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    private Bundle metaData = new Bundle();
    private String productCode;
    private String productKey;

    public static AppConfig getInstance() {
        return instance;
    }

    public void load(Context context) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            metaData = data == null ? new Bundle() : data;
        } catch (PackageManager.NameNotFoundException e) {
            metaData = new Bundle();
        }
    }

    public void setProduct(String productCode, String productKey) {
        this.productCode = productCode;
        this.productKey = productKey;
    }

    public String getConfigValue(String key) {
        Object value = metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public String getChannelType() {
        return getConfigValue("quick_channel");
    }

    public String getProductCode() {
        return productCode;
    }
}
