/*
 * Registers the given alias with JPush against the application instance, then logs through LogX
 * whether the registration reported code 0 or another code.
 */
package com.ixrovio.gulou;

import com.solvelor.kit.HYUtils.LogX;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 极光推送别名设置：以用户id为别名，推送可定向到该用户
 */
public class PushSettingUtil {

	private static final String TAG = "PushSettingUtil";

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Only code 0 counts as success, and any other value is logged with its number.
			if (code == 0) {
				LogX.i(TAG, "设置别名成功: " + alias);
			} else {
				LogX.i(TAG, "设置别名失败, code = " + code);
			}
		}
	};

	public void setAlias(String alias) {
		JPushInterface.setAlias(HLJApplication.getInstance(), alias, mAliasCallback);
	}
}
