// Plain stand-in for the Alibaba Baichuan trade SDK (Taobao sign-in and shopping, not served by any registry):
// result of a trade (never produced).
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
}
