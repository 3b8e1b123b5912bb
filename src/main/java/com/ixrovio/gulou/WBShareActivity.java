/*
 * Subclass of Umeng's WBShareCallBackActivity that adds no behaviour.
 */
package com.ixrovio.gulou;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
