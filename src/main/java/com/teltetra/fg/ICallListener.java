/*
 * Single-method callback taking a request tag and an untyped result that the implementer must
 * cast.
 */
package com.teltetra.fg;

/**
 * 请求结果回调
 */
public interface ICallListener {
	void call(int requestTag, Object result);
}
