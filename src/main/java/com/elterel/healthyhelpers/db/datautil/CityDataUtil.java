/*
 * Stores area records in the "city" table and tags each row with a type string that separates the
 * full city list, hot cities and the saved location. The insert overloads flatten three response
 * shapes into positional string arrays that follow the getColumns order. The queryData methods
 * first store the class that the base query maps rows into, so rows come back as the class given
 * to the most recent queryData call. One shared instance comes from intance().
 */
package com.elterel.healthyhelpers.db.datautil;

import com.elterel.healthyhelpers.meta.resp.QueryAreaResp.Response_Body.AreaList;
import com.elterel.healthyhelpers.meta.resp.QueryAreaResp.Response_Body.Specailarealist;
import com.elterel.healthyhelpers.meta.resp.TranAreaResp;

import java.util.ArrayList;
import java.util.List;

public class CityDataUtil extends AbsDataUtil {

	private String cityType = TYPE_CITYLIST;

	public static final String TYPE_CITYLIST = "TYPE_CITYLIST";
	public static final String TYPE_HOTCITY = "TYPE_HOTCITY";
	public static final String TYPE_LOCATION = "TYPE_LOCATION";

	private static CityDataUtil cityDataUtil;
	private Class<?> returnClassType;

	/**
	 * 单例模式
	 * @return
	 */
	public static CityDataUtil intance() {
		// Creates the single instance on first use and returns the same one afterwards.
		if (cityDataUtil == null) {
			if (cityDataUtil == null) {
				cityDataUtil = new CityDataUtil();
			}
		}
		return cityDataUtil;
	}

	@Override
	public String getTabName() {
		return "city";
	}
	
	@Override
	public List<String> getColumns() {
		// This order must match the order of values in every insert overload, because values are
		// bound by position.
		List<String> cols = new ArrayList<>();
		cols.add("type");
		cols.add("areacode");
		cols.add("areaname");
		cols.add("areatype");
		cols.add("parentcode");
		cols.add("officialcode");
		cols.add("phonetic");
		cols.add("flag");
		return cols;
	}
	
	@Override
	protected Class<?> getDataClass() {
		// Set only by queryData, so queryAll maps rows into whatever class the last queryData call
		// chose.
		return returnClassType;
	}

	/**
	 * 把城市信息转换成数组，以供插入数据
	 * @param cityType
	 * @param resp
	 */
	public void insert(String cityType, TranAreaResp.Response_Body resp) {
		// Binds six values and stops at officialcode, so phonetic and flag are not bound.
		List<Object> data = new ArrayList<>();
		data.add(cityType);
		data.add(resp.getAreacode());
		data.add(resp.getAreaname());
		data.add(resp.getAreatype());
		data.add(resp.getParentcode());
		data.add(resp.getOfficialcode());
		// The target is a String array, so each getter must return a String or null; any other
		// type makes toArray throw ArrayStoreException.
		Object[] datas = data.toArray(new String[data.size()]);
		insert(datas);
	}

	/**
	 * 把城市信息转换成数组,以供插入数据
	 * 
	 * @param cityType
	 * @param resp
	 */
	public void insert(String cityType, AreaList resp) {
		// Binds seven values, so every column except flag is filled.
		List<Object> data = new ArrayList<>();
		data.add(cityType);
		data.add(resp.getAreacode());
		data.add(resp.getAreaname());
		data.add(resp.getAreatype());
		data.add(resp.getParentcode());
		data.add(resp.getOfficialcode());
		data.add(resp.getPhonetic());
		Object[] datas = data.toArray(new String[data.size()]);
		insert(datas);
	}

	/**
	 * 把热门城市信息转换成数组,以供插入数据
	 * 
	 * @param cityType
	 * @param resp
	 */
	public void insert(String cityType, Specailarealist resp) {
		// Binds all eight columns, including flag.
		List<Object> data = new ArrayList<>();
		data.add(cityType);
		data.add(resp.getAreacode());
		data.add(resp.getAreaname());
		data.add(resp.getAreatype());
		data.add(resp.getParentcode());
		data.add(resp.getOfficialcode());
		data.add(resp.getPhonetic());
		data.add(resp.getFlag());
		Object[] datas = data.toArray(new String[data.size()]);
		insert(datas);
	}
	
	public void saveCurrentCity(Specailarealist resp) {
		// A saved location is a row of type TYPE_LOCATION, read back with queryData(TYPE_LOCATION,
		// clazz).
		insert(TYPE_LOCATION, resp);
	}
	/**
	 * 存储热门城市列表
	 * 
	 * @param hotCitieList
	 */
	public void saveSpecailarealist(List<Specailarealist> hotCitieList) {
		if (!hotCitieList.isEmpty()) {
			for (Specailarealist city : hotCitieList) {
				insert(TYPE_HOTCITY, city);
			}
		}
	}

	/**
	 * 存储城市列表
	 * 
	 * @param areasList
	 */
	public void saveAreaList(List<AreaList> areasList) {
		// Rows are inserted one statement at a time, each tagged TYPE_CITYLIST.
		for (AreaList area : areasList) {
			insert(TYPE_CITYLIST, area);
		}
	}

	/**
	 * 根据类型和关键字查询
	 * 
	 * @param cityType
	 * @param keyword
	 * @param clazz
	 * @return
	 */
	public List<Object> queryData(String cityType, String keyword, Class<?> clazz) {
		returnClassType = clazz;
		String querySQL = "select * from " + getTabName() + " where type=? and (areaname like ? or phonetic like ?)";
		// A keyword of "bei" becomes "%bei%", which matches that text anywhere in areaname or
		// phonetic; a null keyword becomes the literal "%null%".
		String pattern = "%" + keyword + "%";
		return query(querySQL, new String[] { cityType, pattern, pattern });
	}

	/**
	 * 根据类型查询
	 * 
	 * @param cityType
	 * @param clazz
	 * @return
	 */
	public List<Object> queryData(String cityType, Class<?> clazz) {
		returnClassType = clazz;
		String querySQL = "select * from " + getTabName() + " where type=?";
		return query(querySQL, new String[] { cityType });
	}

	public void deleteAll(String cityType) {
		// Removes only the rows of the given type, so the other lists stay.
		String deleteSQL = "delete from " + getTabName() + " where type=?";
		getDatabase().execSQL(deleteSQL, new Object[] { cityType });
	}

}
