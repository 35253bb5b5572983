/*
 * Mutable record of account fields that mixes string identifiers and URLs with int counters and an
 * int status; it has no methods.
 */
package com.pelvitix.weitaomi.bean;

public class AccoutInfo {
    public String appId;
    public String type;
    public String imageUrl;
    public int needNumber;
    public int remainNumber;
    public int rewardCount;
    public String originId;
    public String addUrl;
    public int officialAccountId;
    public String username;
    public int status;
}
