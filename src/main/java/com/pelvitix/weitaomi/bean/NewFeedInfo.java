/*
 * Feed entry with image, origin, type and username strings and a long creation time.
 */
package com.pelvitix.weitaomi.bean;

public class NewFeedInfo {
public String imageUrl;
public String origin;
public String type;
public String username;
public long createTime;
}
