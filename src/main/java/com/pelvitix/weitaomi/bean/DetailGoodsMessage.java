/*
 * Describes one goods item with text, price and coupon strings, a list of detail image strings and
 * a long creation time.
 */
package com.pelvitix.weitaomi.bean;

import java.util.List;

public class DetailGoodsMessage {
public String title;
public String itemsTrumbnail;
public String price;
public String goodsDetail;
public List<String> imageDetailList;
public String coupon;
public String amoyPassword;
public String amoyCouponPassword;
public String couponUrl;
public String tbkItemsUrl;
public long createTime;
}
