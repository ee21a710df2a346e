// Stand-in for com.xiaomi.gamecenter.appjoint (Xiaomi app-joint SDK, not served here): one purchase order.
package com.xiaomi.gamecenter.appjoint.entry;

public class MiBuyInfo {
    public void setCpOrderId(String cpOrderId) {
    }

    public void setProductCode(String productCode) {
    }

    public void setQuantity(int quantity) {
    }
}
