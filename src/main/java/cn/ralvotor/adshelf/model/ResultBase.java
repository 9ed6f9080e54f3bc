/*
 * Base for server results, carrying a numeric code that AppShelfManager treats as success when 0.
 */
package cn.ralvotor.adshelf.model;

/**
 * 结果基类
 */
public class ResultBase {
	private int code;

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}
}
