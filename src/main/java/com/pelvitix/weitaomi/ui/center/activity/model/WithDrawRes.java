/*
 * Supplies a table of icon resource ids ordered by type number, plus a list of type numbers
 * excluded from checking. Both methods build a new array or list on every call, so callers can
 * change the result without affecting other calls.
 */
package com.pelvitix.weitaomi.ui.center.activity.model;

import com.pelvitix.weitaomi.R;

import java.util.ArrayList;
import java.util.List;

public class WithDrawRes {

    /**
     * 获取icon
     */
    public static int[] getResList() {
         // The array holds 40 entries, positions 0 to 39. Several icons repeat; for example, cz
         // appears at 0, 2 and 13. Inserting or reordering entries shifts which icon every later
         // position gets.
         int[] resList = new int[] {
            R.mipmap.cz, R.mipmap.tx, R.mipmap.cz, R.mipmap.publishattention,
                R.mipmap.publish_article, R.mipmap.return_mibi, R.mipmap.cancle_attention,
                R.mipmap.return_mibi, R.mipmap.return_mibi, R.mipmap.st, R.mipmap.cancle_attention,
                R.mipmap.tdgx, R.mipmap.ydgzh, R.mipmap.cz, R.mipmap.ttdk,
                R.mipmap.st, R.mipmap.cancle_attention, R.mipmap.st,
                R.mipmap.cancle_attention, R.mipmap.cz, R.mipmap.tx,
                R.mipmap.cz, R.mipmap.mibi_snatch, R.mipmap.cz, R.mipmap.cz, R.mipmap.cz,
                R.mipmap.cz, R.mipmap.qxm, R.mipmap.return_mibi,
                R.mipmap.tsgx, R.mipmap.publish_info, R.mipmap.xyx,
                R.mipmap.teacherst, R.mipmap.teacherst,
                R.mipmap.teacherst, R.mipmap.teacherst,
                R.mipmap.teacherst, R.mipmap.teacherst,
                R.mipmap.income, R.mipmap.expend
        };
        return resList;
    }

    /**
     * 获取不检测的类型编号
     */
    public static List<Integer> getNondetects() {
        // The excluded type numbers are 3, 14, 20, 24, 25, 26 and 27.
        List<Integer> list = new ArrayList<>();
        list.add(3);
        list.add(14);
        list.add(20);
        list.add(24);
        list.add(25);
        list.add(26);
        list.add(27);
        return list;
    }
}
