package com.pelvitix.weitaomi.remote.http;

/**
 * HTTP错误类型定义
 */

public enum HttpError {
	/**
	 * Passed as the last onCompleted argument, so callbacks can branch on it.
	 */
	SUCCESS, // 成功
	TIMEOUT, // 超时
	NETWORK, // 网络不可用
	SERVICE, // 服务器错误
	CONNECT, // 建立连接错误
	PARSING, // 解析错误
	UNKNOWN, // 未知错误
	FAILURE, // 服务器返回错误信息
	/**
	 * Set when a request is cut off or replaced by a newer one.
	 */
	ABORTED, // 中断，被覆盖
}
