// Stand-in for Adjust's AdjustConfig (the Adjust SDK is not served): the settings Adjust.onCreate
// gets; the stand-in sends nothing, so it keeps none of them.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    public AdjustConfig(Context context, String appToken, String environment) {
    }
}
