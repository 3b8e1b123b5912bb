/*
 * Keeps only the resultStatus and result items, ignores memo and unknown keys, and leaves both
 * fields null for a null input.
 */
package com.solvelor.kit.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 支付宝返回结果：resultStatus={..};memo={..};result={..}
 */
public class PayResult {

	/** 一项 key={value}，value到下一项 ";key={" 或结尾为止 */
	private static final Pattern ITEM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		// The lookahead lets a value contain a brace. In "result={a}b}" the lazy match grows past
		// "a" to "a}b", because only then is the closing brace followed by the end.
		Matcher m = ITEM.matcher(rawResult);
		while (m.find()) {
			if ("resultStatus".equals(m.group(1))) {
				resultStatus = m.group(2);
			} else if ("result".equals(m.group(1))) {
				result = m.group(2);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
