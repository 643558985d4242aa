// Stand-in for the Smartlook session recorder, which no registry here serves: accepts the calls and records nothing.
package com.smartlook.sdk.smartlook;

import android.view.View;

import com.smartlook.sdk.smartlook.analytics.identify.UserProperties;

public final class Smartlook {

    private Smartlook() {
    }

    public static void setUserIdentifier(String identifier) {
    }

    public static void setUserProperties(UserProperties userProperties) {
    }

    public static void registerWhitelistedView(View view) {
    }
}
