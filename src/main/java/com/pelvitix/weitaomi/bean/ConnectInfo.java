/*
 * Holds member scores and counts, all stored as strings, so callers must parse them before doing
 * any arithmetic.
 */
package com.pelvitix.weitaomi.bean;

public class ConnectInfo {
public String memberId;
public String totalScore;
public String todayScore;
public String discipleNum;
public String discipleScore;
public String apprenticeNum;     //徒孙数
public String apprenticeScore;
public String invitedPage;
}
