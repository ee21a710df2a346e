/*
 * Shows a bottom sheet that lists effect names and records the user's pick on the effect beans
 * themselves. The caller passes its list to setEffectList, which builds the rows in list order, so
 * a row's position is also that bean's index in the list. Each tap rewrites the selected flag of
 * every bean, and the caller reads the flags afterwards.
 */
package com.quanera.twe.aiui.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanera.twe.R;
import com.quanera.twe.network.bean.VideoVfxTypeBeans;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the special effects for a second-creation video. Tapping one marks it as
 * the selected effect on the beans (only one is selected); "完成" closes the sheet.
 */
public final class EffectSelectDialog {

    private EffectSelectDialog() {
    }

    public static class Builder extends BottomDialog.Builder<Builder> {
        private final ListView listView;
        /**
         * Holds the caller's own list, not a copy. Until setEffectList runs it is empty, so taps
         * change nothing.
         */
        private List<VideoVfxTypeBeans.VideoVfxTypeBean> effects = new ArrayList<>();

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_effect_select);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
            listView = findViewById(R.id.effect_list_lv);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Sets the clicked bean to selected and clears every other bean. For example, with
            // three effects, tapping row 1 leaves the flags as false, true, false.
            listView.setOnItemClickListener((parent, view, position, id) -> {
                for (int i = 0; i < effects.size(); i++) {
                    effects.get(i).setSelected(i == position);
                }
            });
            setOnClickListener(R.id.effect_ok_tv, (dialog, view) -> dialog.dismiss());
        }

        public Builder setEffectList(List<VideoVfxTypeBeans.VideoVfxTypeBean> list) {
            // A null list is replaced by an empty one, so the tap loop and the name loop never
            // need a null check.
            effects = list == null ? new ArrayList<>() : list;
            List<String> names = new ArrayList<>();
            for (VideoVfxTypeBeans.VideoVfxTypeBean bean : effects) {
                names.add(bean.getName());
            }
            // The single-choice row layout, together with CHOICE_MODE_SINGLE, draws one checked
            // radio mark that follows the last tap.
            listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, names));
            return this;
        }
    }
}
