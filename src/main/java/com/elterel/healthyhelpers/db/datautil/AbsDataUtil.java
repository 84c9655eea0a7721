/*
 * Generic table helper over the SQLite base, driven by a table name, a column list and a result
 * class that each subclass supplies. insert builds a parameterized statement that names every
 * listed column and gives each one a placeholder. query reads each listed column of each cursor
 * row as a string into a JSON object, and Gson then maps that object onto the class from
 * getDataClass.
 */
package com.elterel.healthyhelpers.db.datautil;

import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.elterel.healthyhelpers.db.BaseSQLite;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsDataUtil<T>extends BaseSQLite{

	private List<String> columns = new ArrayList<>();
	
	public AbsDataUtil() {
		// This runs inside the base constructor, before any subclass field is assigned, so
		// getColumns must not depend on subclass state.
		columns.addAll(getColumns());
	}
	
	/**
	 * 删除数据
	 * @param deleteSQL
	 */
	protected void delete(String deleteSQL) {
		getDatabase().execSQL(deleteSQL);
	}
	public List<Object> queryAll() {
		String querySQL = "select * from " + getTabName();
		return query(querySQL);
	}

	/**
	 * 保存数据
	 * 
	 * @param values
	 */
	protected void insert(Object[] values) {
		StringBuilder mBuilder = new StringBuilder();
		mBuilder.append("insert into " + getTabName() + "(");
		// At least one column is required here; the rest are appended with a leading comma.
		mBuilder.append(columns.get(0));
		for (int mVar = 1, len = columns.size(); mVar < len; mVar++) {
			mBuilder.append(",");
			mBuilder.append(columns.get(mVar));
		}
		mBuilder.append(") values(");
		mBuilder.append("?");
		for (int mVar = 1, len = columns.size(); mVar < len; mVar++) {
			mBuilder.append(",");
			mBuilder.append("?");
		}
		mBuilder.append(")");

		// Values are bound by position in getColumns order. For example, with eight columns the
		// statement has eight placeholders.
		getDatabase().execSQL(mBuilder.toString(), values);
	}

	/**
	 * 查询数据
	 * @param querySQL
	 * @return
	 */
	protected List<Object> query(String querySQL) {
		return query(querySQL, null);
	}

	/**
	 * 查询数据，参数以绑定方式传入
	 * @param querySQL
	 * @param selectionArgs
	 * @return
	 */
	protected List<Object> query(String querySQL, String[] selectionArgs) {
		List<Object> datas = new ArrayList<>();
		Cursor cursor = getDatabase().rawQuery(querySQL, selectionArgs);

		Gson gson = new Gson();
		while (cursor.moveToNext()) {
			JsonObject jsonObject = new JsonObject();
			for (String string : columns) {
				// Every listed column is read by name from the result set as a string, whatever
				// its stored type.
				String value = cursor.getString(cursor.getColumnIndex(string));
				jsonObject.addProperty(string, value);
			}
			// The target class comes from getDataClass at call time, so a subclass can change it
			// between queries.
			Object record = gson.fromJson(jsonObject.toString(), getDataClass());
			datas.add(record);
		}
		cursor.close();
		return datas;
	}
	
	
	public abstract String getTabName();
	public abstract List<String> getColumns();
	
	protected abstract Class<?> getDataClass();
	
}
