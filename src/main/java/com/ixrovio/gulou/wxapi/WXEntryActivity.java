/*
 * Receives WeChat callbacks, with all handling inherited from the social SDK's callback activity.
 */
package com.ixrovio.gulou.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
