package com.pelvitix.weitaomi.ui.center.activity.model.pickviewutils;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 地区选择器的省份(assets/province.json 中的一项)
 */
public class JsonBean implements IPickerViewData {

    private String name;

    /**
     * Only the province name is kept here. Its cities and areas live in the parallel lists built
     * by GeographicData.
     */
    public JsonBean(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
