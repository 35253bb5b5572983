/*
 * Five int counters for a news item: comments, agrees, disagrees, hot comments and collects.
 */
package com.pelvitix.weitaomi.bean;

public class NewsComment {
public int commentNumber;
public int agreeNumber;
public int notAgreeNumber;
public int hotCommentNumber;
public int collectNumber;
}
