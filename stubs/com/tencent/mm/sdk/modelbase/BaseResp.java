package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseResp: a sharing service, not rebuilt.
 * The app only keeps a field of this type (Config.resp); no response ever arrives.
 */
public class BaseResp {
}
