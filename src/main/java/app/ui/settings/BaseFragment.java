package app.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ui.config.Config;
import app.ui.settings.base.ConfigStore;

/**
 * A settings page: a list of switches, one per option of the store's Config. The store and the
 * entry that opened the page are given with setup() before the page is shown.
 */
public class BaseFragment extends Fragment {

    /**
     * Where the page's values are kept (a ConfigStore for settings pages).
     */
    protected Object configStore;
    /**
     * The menu entry that opened the page (a SettingsEntry for settings pages).
     */
    protected Object entry;
    protected LinearLayout container;

    public void setup(Object configStore, Object entry) {
        this.configStore = configStore;
        this.entry = entry;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        container = new LinearLayout(inflater.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(container);
        return scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onBind();
    }

    /**
     * Fills the page with a switch per option.
     */
    public void onBind() {
        if (container == null || !(configStore instanceof ConfigStore)) {
            return;
        }
        ConfigStore store = (ConfigStore) configStore;
        Config config = store.getConfig();
        container.removeAllViews();
        if (config == null) {
            return;
        }
        for (Config.Option option : config.getOptions()) {
            Switch item = new Switch(container.getContext());
            item.setText(option.title);
            item.setChecked(option.value);
            item.setPadding(32, 32, 32, 32);
            item.setOnCheckedChangeListener((button, checked) -> store.set(option.key, checked));
            container.addView(item);
        }
    }
}
