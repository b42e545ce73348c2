/*
 * Holds login credentials and launch parameters in one lazily created instance shared by the
 * activities and the SDK callbacks.
 */
package com.quaririo.loap;

import java.util.Map;

public class UserData {
    private static UserData _ins = null;
    public String sdkPlatform;
    public String sdkUserId;
    public String sdkToken;
    public long sdkTime;

    public Map<String, String> enterParams;

    public static UserData getInstance() {
        if (_ins == null) {
            _ins = new UserData();
        }

        return _ins;
    }
}
