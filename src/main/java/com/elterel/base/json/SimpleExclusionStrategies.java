/*
 * Gson exclusion rule that skips every field declared on BaseRequest and filters the remaining
 * fields by name against exclusionFields, optionally inverted.
 */
package com.elterel.base.json;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.elterel.base.net.request.BaseRequest;

public class SimpleExclusionStrategies implements ExclusionStrategy{

	/**
	 * The defaults include SerialRequest's fields and nativeClass, which keeps its reflection
	 * bookkeeping out of the JSON.
	 */
	private String[] exclusionFields = {"serialVersionUID","attributes","fields","nativeClass","namespace"};
	// 反向设置
	private boolean reverse = false;

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return false;
	}

	@Override
	public boolean shouldSkipField(FieldAttributes fieldattributes) {
		String  field = fieldattributes.getName();
		boolean boolValue = false;
		Class<BaseRequest> baseClass = BaseRequest.class;
		Class<?> claz = fieldattributes.getDeclaringClass();
		// This check runs before the reverse logic, so BaseRequest's own fields stay skipped
		// either way.
		if(baseClass.equals(claz)){
			// BaseRequest自身声明的字段一律跳过
			boolValue = true;
		}else{
			boolValue = contains(exclusionFields,field);
			// With reverse set, the list becomes a keep-list: for example, the list {"name"} skips
			// every other field and emits only name.
			if (reverse){
				if(!boolValue){
					boolValue = true;
				}else{
					boolValue = false;
				}
			}
		}
		return boolValue;
	}
	
	// 判断字段名是否在排除列表中
	private boolean contains(String[] fields,String field){
		boolean boolValue = false;
		for(int i=0;i<exclusionFields.length;i++){
			if (exclusionFields[i].equals(field)){
				boolValue = true;
				break;
			}
		}
		return boolValue ;
	}
	
	public void setExclusionFields(String[] exclusionFields) {
		this.exclusionFields = exclusionFields;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}
	
	
}
