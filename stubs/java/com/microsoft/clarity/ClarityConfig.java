// Stand-in for Microsoft Clarity's configuration (see Clarity).
package com.microsoft.clarity;

public final class ClarityConfig {

    public ClarityConfig(String projectId) {
    }
}
