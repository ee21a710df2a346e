/*
 * Ordered list of on/off options built by chained option() calls. find() does a linear scan,
 * returns the first option with the key when keys repeat, and returns null when no option has that
 * key. getOptions() gives a read-only view of the same list.
 */
package app.ui.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The on/off options of one settings page, in the order they are shown.
 */
public class Config {

    public static class Option {
        public final String key;
        public final String title;
        public final boolean defaultValue;
        /**
         * Starts at defaultValue. It is the only field that can change after construction.
         */
        public boolean value;

        public Option(String key, String title, boolean defaultValue) {
            this.key = key;
            this.title = title;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }
    }

    private final List<Option> options = new ArrayList<>();

    public Config option(String key, String title, boolean defaultValue) {
        options.add(new Option(key, title, defaultValue));
        return this;
    }

    public List<Option> getOptions() {
        // The view is not a copy, so options added later show up in it as well.
        return Collections.unmodifiableList(options);
    }

    public Option find(String key) {
        for (Option option : options) {
            if (option.key.equals(key)) {
                return option;
            }
        }
        return null;
    }
}
