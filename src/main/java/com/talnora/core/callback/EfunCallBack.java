package com.talnora.core.callback;

/**
 * SDK 回调的公共父接口（无方法，由子接口定义回调）。
 */
public interface EfunCallBack {
}
