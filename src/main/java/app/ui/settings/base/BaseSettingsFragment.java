package app.ui.settings.base;

import app.ui.config.Config;
import app.ui.settings.BaseFragment;

public abstract class BaseSettingsFragment extends BaseFragment {
    /**
     * Called on each onBind, before the base binding runs.
     */
    protected abstract Config createConfig();

    @Override
    public final void onBind() {
        // Hand the subclass's config to the store before the base binding runs
        ((ConfigStore) this.configStore).bind(createConfig());
        super.onBind();
    }

    protected final String getLabel() {
        // Throws ClassCastException unless entry is a SettingsEntry.
        return ((SettingsEntry) this.entry).label;
    }
}
