package settings;

import com.cyranor.camera.utils.VipStatusManager;

/**
 * Gates camera features for members: the collage layer shows only for VIP users.
 */
public final class FeatureManager {
    private static final FeatureManager INSTANCE = new FeatureManager();

    private FeatureManager() {
    }

    public static FeatureManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return VipStatusManager.getInstance().isVip();
    }
}
