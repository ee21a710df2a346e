/*
 * Adds a time value to a GlFilter. setTime stores the time and then calls the onTimeUpdate hook,
 * which subclasses override to derive per-frame uniform values from it.
 */
package app.filter.effect;

import android.content.Context;

import app.graphics.filter.GlFilter;

public class TimedEffectFilter extends GlFilter {

    long time;

    public TimedEffectFilter(Context context) {
        super(context);
    }

    public void setTime(long time){
        this.time = time;
        onTimeUpdate();
    }

    protected void onTimeUpdate(){

    }

    public TimedEffectFilter(Context context, String vertexShader, String fragmentShader) {
        super(context, vertexShader, fragmentShader);
    }
}
