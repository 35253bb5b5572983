/*
 * Picks the API and web base addresses once, at class load, by indexing fixed host arrays with
 * indices read from TestConfig. NEWS_BASE_URL is built from the web base.
 */
package com.pelvitix.weitaomi.remote.http;

import com.pelvitix.weitaomi.app.TaoMeeApplication;
import com.pelvitix.weitaomi.utils.config.TestConfig;

public class HttpUrl {
    /**
     * Read through the application context, which must already exist when this class is first
     * used.
     */
    public static int DOMAIN_INDEX = TestConfig.getDomainIndex(TaoMeeApplication.getContext());//获取域名的下标
    public static int DOMAIN_WEB_INDEX = TestConfig.getDomainWebIndex(TaoMeeApplication.getContext());//获取前端域名的下标
    static final String[] HOST_DOMAINS = new String[]{
            "http://service.shop.example",
            "http://192.168.0.4:8001",
            "http://192.168.0.121:8001",
    };
    static final String[] WEB_HOST_DOMAINS = new String[]{
            "http://app.shop.example",
            "http://192.168.0.116",
            "http://192.168.0.116",
    };
    /**
     * Computed once during static initialisation, after the arrays in declaration order.
     * Reassigning DOMAIN_INDEX later does not change it, and an index outside 0 to 2 fails class
     * initialisation.
     */
    public static final String DOMAIN_NAME = HOST_DOMAINS[DOMAIN_INDEX];
    public static final String WEB_NAME = WEB_HOST_DOMAINS[DOMAIN_WEB_INDEX];

    public static final String NEWS_BASE_URL = WEB_NAME + "/App/news/index/";
}
