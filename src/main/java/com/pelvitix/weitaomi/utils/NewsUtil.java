/*
 * Decides whether a posted comment earns credit: after removing spaces it must be non-empty, at
 * least three characters long, and contain at least three characters in the CJK range 0x4E00 to
 * 0x9FCB.
 */
package com.pelvitix.weitaomi.utils;

/**
 * 此类存放资讯相关的全局性逻辑判断
 *
 */
public class NewsUtil {

    public static final int COMMENT_CREDIT_MIN_LENGTH = 3;


    /**
     * 发布评论时判断是否可以获取积分,去空格后至少要有三个字，其中三个中文
     *
     * @return true则可以获取积分，否则不行
     */
    public static boolean validateComment(String comment) {
        // Only the plain space character is removed, and comment is reassigned to the stripped
        // text, which the loop below then scans.
        boolean result = null != comment && !"".equals(comment = comment.replace(" ", "")) && comment.length() >= COMMENT_CREDIT_MIN_LENGTH;
        if (result) {
            result = false;
            for (int i = 0, length = comment.length(),
                         nowChineseCount = 0; i < length; ++i) {
                char chr = comment.charAt(i);
                // The count rises only for characters in range, and the loop stops at the third
                // one, so "a 好 b 的 c 吗" passes on 吗.
                if ((chr >= 0x4E00 && chr <= 0x9FCB) && ++nowChineseCount >= COMMENT_CREDIT_MIN_LENGTH) {//汉字
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

}
