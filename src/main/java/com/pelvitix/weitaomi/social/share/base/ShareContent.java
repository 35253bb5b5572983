/*
 * Holds the link, title, summary and image of one share. The share code reads these public fields
 * and may fill in a default title or summary. reset frees the bitmap once a share ends or is
 * dropped.
 */
package com.pelvitix.weitaomi.social.share.base;

import android.graphics.Bitmap;

/**
 * 分享信息
 */
public class ShareContent {

    public String shareUrl; //分享链接
    public String title; //标题
    public String summary; //描述
    public String imageUrl; //图片地址（优先级低于bitmap）
    public Bitmap bitmap; //图片


    public ShareContent() {
    }

    public ShareContent(String shareUrl, String title, String summary, String imageUrl, Bitmap bitmap) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.summary = summary;
        this.imageUrl = imageUrl;
        this.bitmap = bitmap;
    }

    public ShareContent(String shareUrl, String title, String summary, String imageUrl) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.summary = summary;
        this.imageUrl = imageUrl;
    }

    public ShareContent(String shareUrl, String title, String summary, Bitmap bitmap) {
        this.shareUrl = shareUrl;
        this.title = title;
        this.summary = summary;
        this.bitmap = bitmap;
    }

    /**
     * Recycles and clears the bitmap only when it is set and not yet recycled. The link and text
     * fields are left as they are, so the object can still be read afterwards.
     */
    public void reset() {
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
