/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk), not the real SDK. Only what this project calls.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * A request sent to WeChat through IWXAPI.sendReq. SendAuth.Req is a sign-in, PayReq a payment,
 * any other request a share.
 */
public class BaseReq {
}
