/*
 * Gson naming rule that renames any field called body to the name given at construction, renames
 * imsienum to enum, and keeps all other names.
 */
package com.elterel.base.json;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;

public class TojsonNameStrategy implements FieldNamingStrategy{

	String mapName ;
	
	public TojsonNameStrategy(String mapName){
		this.mapName = mapName;
	}
	
	@Override
	public String translateName(Field f) {
		return f.getName().equals("body")?mapName:f.getName().equals("imsienum")?"enum":f.getName();
	}

}
