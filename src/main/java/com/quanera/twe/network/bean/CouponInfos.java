package com.quanera.twe.network.bean;

import java.util.List;

/**
 * A coupon (price, start/end time in epoch seconds); the coupon reply lists them under "coupo".
 */
public class CouponInfos {

    public String price;
    public String start_time;
    public String end_time;
    public List<CouponInfos> coupo;
}
