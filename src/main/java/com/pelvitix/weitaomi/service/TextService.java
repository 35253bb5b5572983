/*
 * Declares an empty public class that has no fields or methods.
 */
package com.pelvitix.weitaomi.service;

public class TextService {
}
