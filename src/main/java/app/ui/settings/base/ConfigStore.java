package app.ui.settings.base;

import android.content.Context;
import android.content.SharedPreferences;

import app.ui.config.Config;

/**
 * Keeps a settings page's options in SharedPreferences: bind() loads the saved values into the
 * page's Config, set() changes and saves one.
 */
public class ConfigStore {

    private final SharedPreferences preferences;
    private Config config;

    public ConfigStore(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void bind(Config config) {
        this.config = config;
        for (Config.Option option : config.getOptions()) {
            option.value = preferences.getBoolean(option.key, option.defaultValue);
        }
    }

    public Config getConfig() {
        return config;
    }

    public void set(String key, boolean value) {
        if (config != null && config.find(key) != null) {
            config.find(key).value = value;
        }
        preferences.edit().putBoolean(key, value).apply();
    }
}
