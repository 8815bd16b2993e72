package com.talnora.googlepay.bean;

/**
 * 网页支付订单（本游戏不使用网页支付）。
 */
public class WebOrderBean {
}
