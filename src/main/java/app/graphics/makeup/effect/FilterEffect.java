package app.graphics.makeup.effect;

import java.util.ArrayList;
import java.util.List;

import app.beauty.graphics.makeup.render.effect.MakeupEffectNode;

/**
 * A makeup look: its parts and the folder their material images are in.
 */
public class FilterEffect {
    public String basePath;
    public List<MakeupEffectNode> nodes = new ArrayList<>();

    public FilterEffect() {
    }

    public FilterEffect(String name, String basePath) {
        this.basePath = basePath;
    }
}
