// Small working replacement for the bigkoo Android-PickerView library (not served by any registry):
// an item that gives the text a picker shows for it.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
