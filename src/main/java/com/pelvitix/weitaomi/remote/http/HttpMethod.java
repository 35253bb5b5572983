/*
 * Request methods for HttpMessage.requestNetWork, which handles each one.
 */
package com.pelvitix.weitaomi.remote.http;

/**
 * 类描述：网络请求方式
 */

public enum HttpMethod {

    GET,
    POST
}
