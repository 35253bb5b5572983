/*
 * Plain holder pairing an id string with a value string, with no behaviour.
 */
package com.pelvitix.weitaomi.bean;

public class AccountANameInfo {
    public String id;
    public String value;
}
