package com.pelvitix.weitaomi.bean;

/**
 * 可提现金额的一项
 */
public class WithdrawItem {

    /**
     * id and value are both Strings; only value and selected are read back.
     */
    private String id;
    private String value;
    private boolean selected;

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
