/*
 * Pairs a type string with a url string, with no behaviour.
 */
package com.pelvitix.weitaomi.bean;

public class ImageTyeInfo {
    public String type;
    public String url;
}
