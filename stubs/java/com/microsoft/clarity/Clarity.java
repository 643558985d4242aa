// Stand-in for Microsoft Clarity session recording, which no registry here serves: accepts the calls and records nothing.
package com.microsoft.clarity;

import android.content.Context;

public final class Clarity {

    private Clarity() {
    }

    public static void initialize(Context context, ClarityConfig config) {
    }
}
