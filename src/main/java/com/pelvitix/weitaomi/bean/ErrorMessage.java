/*
 * Public fields for button texts, tips and an action type that is kept as a String.
 */
package com.pelvitix.weitaomi.bean;

public class ErrorMessage {
    public String cancelButton;
    public String confirmButton;
    public String tips;
    public String actionType;


}
