package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK's request base (WeChat can't be had here).
 */
public abstract class BaseReq {
}
