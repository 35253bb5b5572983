/*
 * Holds the settings for one feed list: a display name, a bit mask of list features, and either a
 * numeric page and id or a string id with sort and category, depending on which constructor built
 * it.
 */
package com.pelvitix.weitaomi.ui.feed.params;

public class FeedParams {
    public String name;
    public int page;
    public int id;
    public int flags;

    public static final int FLAG_HEADER = 1;
    public static final int FLAG_FOOTER = 2;
    public static final int FLAG_LOADER = 4;
    public static final int FLAG_NO_MORE = 8;

    /**
     * Each flag is its own power of two, so adding them equals OR-ing them: 1 + 2 + 4 = 7, which
     * means header, footer and loader.
     */
    public static final int FLAGS_HEAD_LINES = FLAG_HEADER + FLAG_FOOTER + FLAG_LOADER;
    public static final int FLAGS_NEWS = FLAG_HEADER + FLAG_FOOTER + FLAG_LOADER;

    public int category;
    public int sort;
    public String stId;

    public FeedParams(int page, int id, String name, int flags) {
        this.page = page;
        this.id = id;
        this.name = name;
        this.flags = flags;
    }

    public FeedParams(String id, int sort, int category, String name, int flags) {
        this.category = category;
        this.sort = sort;
        this.stId = id;
        this.name = name;
        this.flags = flags;
    }

}
