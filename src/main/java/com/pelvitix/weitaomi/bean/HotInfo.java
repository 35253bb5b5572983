/*
 * Ranking entry with member fields, share count and rank stored as strings, plus an int isMe.
 */
package com.pelvitix.weitaomi.bean;

public class HotInfo {
    public String imageUrl;
    public String memberName;
    public String memberId;
    public String shareCounts;
    public int isMe;
    public String rank;
}
