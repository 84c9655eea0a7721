package com.elterel.base.json;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.elterel.base.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GsonUtil {
	/**
	 * @Title: toJson 
	 * @Description: 将对象转化为json字符串,使用默认属性名称命名
	 * @param req  请求对象
	 * @return String 返回类型
	 */
	public static String toJson(Object req){
		
		// A null naming argument skips the renaming strategy, so fields keep their declared names.
		return toJson(req,null);
	}
	/**
	 * @Title: toJson 
	 * @Description: 将对象转化为json字符串
	 * @param req
	 * @param fieldNaming  body字段的替换名称, 为null或空的时候,则使用默认属性名称命名
	 * @return String 返回类型
	 */
	public static String toJson(Object req,String fieldNaming){
		// A new builder is made on every call. The exclusion strategy always drops BaseRequest's
		// own fields and the listed bookkeeping names.
		GsonBuilder gsonBuilder = new GsonBuilder();
		SimpleExclusionStrategies exclusionStrategies = new SimpleExclusionStrategies();
		gsonBuilder.setExclusionStrategies(exclusionStrategies);

		// Only a non-empty value installs the renaming strategy. That strategy writes the "body"
		// field under this name.
		if(StringUtil.isNotEmpty(fieldNaming)){
			FieldNamingStrategy namingStrategy = new TojsonNameStrategy(fieldNaming);
			gsonBuilder.setFieldNamingStrategy(namingStrategy);
		}
		Gson gson = gsonBuilder.create(); 
		return gson.toJson(req);
	}
	
	
	/**
	 * @Title: toJsonLink 
	 * @Description: 按字段声明顺序将SerialRequest对象转化为json字符串
	 * @param req
	 * @return String 返回类型
	 */
	public static String toJsonLink(Object req){
		GsonBuilder gsonBuilder = new GsonBuilder();
		SimpleExclusionStrategies exclusionStrategies = new SimpleExclusionStrategies();
		gsonBuilder.setExclusionStrategies(exclusionStrategies);
		gsonBuilder.enableComplexMapKeySerialization();
		Gson gson = gsonBuilder.create(); 
		// The LinkedHashMap keeps the order of getFields(), so JSON keys come out in
		// declaration-list order, not reflection order.
		Map<String, Object> reqmap = getLinkedMap(req);
		return gson.toJson(reqmap);
	}
	/**
	 * @Title: fromJson 
	 * @Description: 将json 字符串转化为实体对象
	 * @param jsonString json格式字符
	 * @param claz 对应的实体对象class
	 * @return T 返回类型
	 */
	public static <T> T fromJson(String jsonString,Class<T> claz){
		GsonBuilder gsonBuilder = new GsonBuilder();
		Gson gson = gsonBuilder.create(); 
		return gson.fromJson(jsonString, claz);
	}
	/**
	 * @Title: getLinkedMap 
	 * @Description: 递归地将SerialRequest对象转化为有序Map
	 * @param req
	 * @return Map<String,Object> 返回类型
	 */
	private static Map<String,Object> getLinkedMap(Object req){
		Map<String, Object> returnMap  = new LinkedHashMap<>();
		// req must be a SerialRequest, and so must every nested non-String value, since recursion
		// casts it the same way.
		for(int i=0;i<((SerialRequest)req).getPropertyCount();i++){
			Object value = ((SerialRequest)req).getProperty(i);
			String name = ((SerialRequest)req).getFields()[i];
			// Strings are stored as they are. List and ArrayList values become lists of ordered
			// maps. Any other value is converted recursively.
			if(value == null || value.getClass().equals(String.class)){
				returnMap.put(name, value);
			}else if(value.getClass().equals(List.class) || value.getClass().equals(ArrayList.class)){
				List<Map<String, Object>> listMaps  = new ArrayList<>();
				for(int j =0;j<((List<?>) value).size();j++){
					Object child = ((List<?>) value).get(j);
					listMaps.add(getLinkedMap(child));
				}
				returnMap.put(name, listMaps);
			}else{
				returnMap.put(name, getLinkedMap(value));
			}
		
		}
		return returnMap;
	}
}
