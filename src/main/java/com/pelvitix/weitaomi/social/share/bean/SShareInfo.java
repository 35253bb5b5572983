/*
 * Declares no fields or methods, so it carries no share data.
 */
package com.pelvitix.weitaomi.social.share.bean;

public class SShareInfo {
}
