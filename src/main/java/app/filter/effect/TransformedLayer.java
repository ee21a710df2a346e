/*
 * A LayerFilter built from one layer config and a base path, with no behavior of its own.
 */
package app.filter.effect;

import android.content.Context;

import app.filter.effect.config.LayerConfig;

public class TransformedLayer extends LayerFilter {

    public TransformedLayer(Context context, LayerConfig layerConfig, String basePath) {
        super(context, layerConfig, basePath);
    }
}
