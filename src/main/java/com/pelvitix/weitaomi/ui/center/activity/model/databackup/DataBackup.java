/*
 * Offers a static saveData method whose body has no statements.
 */
package com.pelvitix.weitaomi.ui.center.activity.model.databackup;

/**
 * 数据备份类
 *
 */

public class DataBackup {
    public static void saveData() {
    }

}
