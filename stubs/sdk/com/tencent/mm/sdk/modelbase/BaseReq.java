// Stand-in for the WeChat SDK's BaseReq: base of the requests sendReq takes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
