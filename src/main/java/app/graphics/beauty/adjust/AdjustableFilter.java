package app.graphics.beauty.adjust;

import android.content.Context;

import app.graphics.filter.GlFilter;

/**
 * A layer whose strength follows AdjustParams, pushed by the pipeline before each frame.
 */
public class AdjustableFilter extends GlFilter {

    protected AdjustParams params = new AdjustParams();

    public AdjustableFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }

    /**
     * Null keeps the current values.
     */
    public void setAdjustParams(AdjustParams params) {
        if (params != null) {
            this.params = params;
        }
    }
}
