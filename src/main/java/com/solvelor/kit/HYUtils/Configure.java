/*
 * createFileDir passes six StaticVariable paths in turn to FileUtils.createNewFile, from the app
 * folder through the temporary avatar folder, and has no other logic.
 */
package com.solvelor.kit.HYUtils;

import com.solvelor.kit.common.StaticVariable;

/**
 * 应用配置
 */
public class Configure {

	/**
	 * 创建应用的文件夹
	 */
	public static void createFileDir() {
		FileUtils.createNewFile(StaticVariable.APP_PATH);
		FileUtils.createNewFile(StaticVariable.SAVE_APK_PATH);
		FileUtils.createNewFile(StaticVariable.IMAGE_PATH);
		FileUtils.createNewFile(StaticVariable.DB_PATH);
		FileUtils.createNewFile(StaticVariable.TEMP_IMAGES_PATH);
		FileUtils.createNewFile(StaticVariable.TEMP_AVATAR_PATH);
	}
}
