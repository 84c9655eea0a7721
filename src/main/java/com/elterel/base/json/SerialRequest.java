/*
 * Base for requests that expose their properties by index, so that GsonUtil.toJsonLink can read
 * each one by name from the fields array and emit them in that array's order.
 */
package com.elterel.base.json;

import com.elterel.base.net.request.BaseRequest;
import com.elterel.base.util.log.LogUtil;

import java.lang.reflect.Field;

public abstract class SerialRequest  extends BaseRequest {

	/**
	 * 字段列表
	 */
	private String[] fields;
	/**
	 * 原始对象类
	 */
	private Class<?> nativeClass;

	public SerialRequest(Class<?> nativeClass, String[] strings) {
		fields = strings;
		this.nativeClass = nativeClass;
	}

	/**
	 * Looks the name up with getDeclaredField on nativeClass, so only fields declared directly on
	 * that class resolve; any of the four caught exceptions is logged and yields null, while an
	 * index outside fields throws.
	 */
	public Object getProperty(int index) {

		try {
			Field field = nativeClass.getDeclaredField(fields[index]);
			field.setAccessible(true);
			return field.get(this);
		} catch (SecurityException e) {
			LogUtil.e(nativeClass.getName(),"SecurityException");
		} catch (NoSuchFieldException e) {
			LogUtil.e(nativeClass.getName(),"NoSuchFieldException");
		} catch (IllegalArgumentException e) {
			LogUtil.e(nativeClass.getName(),"IllegalArgumentException");
		} catch (IllegalAccessException e) {
			LogUtil.e(nativeClass.getName(),"IllegalAccessException");
		}
		return null;
	}

	public int getPropertyCount() {
		return fields.length;
	}

	public String[] getFields() {
		return fields;
	}
}
