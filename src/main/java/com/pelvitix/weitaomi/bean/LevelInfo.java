/*
 * Member record with a score and an invite time that holds further LevelInfo entries in list, so
 * entries can nest to any depth.
 */
package com.pelvitix.weitaomi.bean;

import java.util.List;

public class LevelInfo {
public String memberName;
public String masterName;
public String type;
public int subApprenticeNumber;
public double score;
public String imageUrl;
public long invitedTime;
public List<LevelInfo> list;
}
