/*
 * Keeps the path of a form upload's file and turns it into a new File each time getFile is called;
 * setFilePath must come first.
 */
package com.solvelor.kit.http;

import java.io.File;

/**
 * 表单上传的文件参数
 */
public class HttpFormFile {

	private String filePath;

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public File getFile() {
		return new File(filePath);
	}
}
