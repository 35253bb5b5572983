/*
 * Public-field snapshot of a member's sign-in streak, last sign time and today's status.
 */
package com.pelvitix.weitaomi.bean;

public class UserSignInfo {
    public int constantSignTimes;
    public long lastSignTime;
    public long memberId;
    public boolean isSignToday;
}
