package com.quanera.twe.data;

import com.cyranor.camera.utils.VipStatusManager;
import com.quanera.twe.manager.bean.ChargeInfo;

import java.util.List;

/**
 * The user's VIP state and the VIP centre's products. The VIP flag is the app's one flag,
 * "VipStatus", read through {@link VipStatusManager}; only a server answer (or a sign-out) changes
 * it.
 */
public class VipManager2 {

    private static final VipManager2 INSTANCE = new VipManager2();

    private VipManager2() {
    }

    public static VipManager2 getInstance() {
        return INSTANCE;
    }

    public boolean isVip() {
        return VipStatusManager.getInstance().isVip();
    }

    /** Whether the VIP centre offers refuel packs as a second tab (AppConfig "refuel"). */
    public boolean isRefuelEnabled() {
        return AppConfig.getInstance().isRefuelEnabled();
    }

    /** Told the products the VIP centre loaded last; nothing here reads them back. */
    public void setChargeList(List<ChargeInfo> chargeList) {
    }
}
