/*
 * Holds a single srcLink string, with no other fields or behaviour.
 */
package com.pelvitix.weitaomi.bean;

public class NewsDetailInfo{
    public String srcLink;
}
