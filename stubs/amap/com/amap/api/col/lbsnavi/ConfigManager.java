// Stand-in for the navigation SDK's remote configuration manager: no remote configuration is fetched.
package com.amap.api.col.lbsnavi;

import android.content.Context;

public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() { return instance; }
    public void init(Context context) {}
}
