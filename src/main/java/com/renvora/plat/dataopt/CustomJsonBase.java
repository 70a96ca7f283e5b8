/*
 * Adds nothing to JsonBase; subclasses still implement its three abstract methods.
 */
package com.renvora.plat.dataopt;

/**
 * 自定义请求的基类
 */
public abstract class CustomJsonBase extends JsonBase {

	protected CustomJsonBase(String optString) {
		super(optString);
	}
}
