// Stand-in for Smartlook's user properties (see Smartlook): accepts the values and keeps none.
package com.smartlook.sdk.smartlook.analytics.identify;

public final class UserProperties {

    public void putEmail(String email) {
    }

    public void putName(String name) {
    }

    public void putDescription(String description) {
    }
}
