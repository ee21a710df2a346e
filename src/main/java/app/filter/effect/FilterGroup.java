/*
 * Builds a sticker view holding one TransformedLayer for each layer in an effect config, and
 * forwards a single amount to all of them as their progress. A null config, a null layer list or
 * an empty base path leaves the filters list as the base view made it.
 */
package app.filter.effect;

import android.content.Context;
import android.text.TextUtils;

import app.filter.effect.config.EffectConfig;
import app.sticker.base.StickerBaseView;

public class FilterGroup extends StickerBaseView {

    public FilterGroup(Context context, EffectConfig config) {
        super(context);
        if (config != null && config.layers != null && !TextUtils.isEmpty(config.basePath)) {
            for (int i = 0; i < config.layers.size(); i++) {
                filters.add(new TransformedLayer(context, config.layers.get(i),config.basePath));
            }
        }
    }

    public void setAmount(float amount) {
        for (int i = 0; i < filters.size(); i++) {
            // Skips null entries and any entry that isn't a LayerFilter.
            if (filters.get(i) != null && filters.get(i) instanceof LayerFilter) {
                ((LayerFilter) filters.get(i)).setProgress(amount);
            }
        }
    }

}
