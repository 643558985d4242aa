// Stand-in for an internal task of Microsoft Clarity that the app's dispatcher runs (see com.microsoft.clarity.Clarity): does nothing.
package com.microsoft.clarity.i;

public final class r {

    private r() {
    }

    public static void b(r task) {
    }
}
