package com.quanera.twe.manager.bean;

import java.io.Serializable;

/**
 * A purchasable product: VIP membership, or (productType "7") a refuel pack of video time and AI
 * pictures. Prices are decimal strings.
 */
public class ChargeInfo implements Serializable {

    public String productId;
    public String promotionPrice;
    public String oil_aiimg_num;
    private String productType;
    private String title;
    private String price;
    private String oilVideoDuration;

    public String getProductId() {
        return productId;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getOilVideoDuration() {
        return oilVideoDuration;
    }
}
