package app.ui.settings.base;

/**
 * The menu entry that opens a settings page; its label is the page's title.
 */
public class SettingsEntry {
    public final String label;

    public SettingsEntry(String label) {
        this.label = label;
    }
}
