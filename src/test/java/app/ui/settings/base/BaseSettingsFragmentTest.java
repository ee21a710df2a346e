package app.ui.settings.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.fragment.app.FragmentActivity;

import com.quanera.twe.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.ui.config.Config;

@RunWith(RobolectricTestRunner.class)
public class BaseSettingsFragmentTest {

    public static class PromptSettings extends BaseSettingsFragment {
        String title;

        @Override
        protected Config createConfig() {
            title = getLabel();
            return new Config().option("mirror", "镜像", false).option("countdown", "倒计时", true);
        }
    }

    @Test
    public void pageShowsSavedValuesAndSavesWhatTheUserSwitches() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConfigStore store = new ConfigStore(activity, "prompt_settings");
        store.set("mirror", true);
        PromptSettings page = new PromptSettings();
        page.setup(store, new SettingsEntry("提词设置"));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        Phone.settle(100);

        assertEquals("提词设置", page.title);
        LinearLayout list = (LinearLayout) ((android.widget.ScrollView) page.requireView()).getChildAt(0);
        assertEquals(2, list.getChildCount());
        Switch mirror = (Switch) list.getChildAt(0);
        Switch countdown = (Switch) list.getChildAt(1);
        assertEquals("镜像", mirror.getText().toString());
        assertTrue("saved value not shown", mirror.isChecked());
        assertTrue("default not shown", countdown.isChecked());

        countdown.performClick();
        assertFalse(store.getConfig().find("countdown").value);
        assertFalse(activity.getSharedPreferences("prompt_settings", Context.MODE_PRIVATE).getBoolean("countdown", true));
    }
}
