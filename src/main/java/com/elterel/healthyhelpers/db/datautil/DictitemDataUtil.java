/*
 * Keeps dictionary entries (dict code, dict name, item code, item name, order) in the dictitem
 * table and translates between item codes and item names with parameterized queries. Each cursor
 * row is copied into a Dictitem column by column. reloadDictiems sends a dictionary query through
 * RequestHelper. On success or failure it dismisses the progress dialog when the activity is a
 * BaseActivity, then passes the result to the optional callback, and it stores nothing itself.
 */
package com.elterel.healthyhelpers.db.datautil;

import android.app.Activity;
import android.database.Cursor;

import com.elterel.base.Dictitem;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.db.BaseSQLite;
import com.elterel.healthyhelpers.meta.RequestHelper;
import com.elterel.healthyhelpers.meta.callbak.QueryDictionaryDataCallback;
import com.elterel.healthyhelpers.meta.req.QueryDictionaryData;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DictitemDataUtil extends BaseSQLite {
	private static DictitemDataUtil dictitem;

	public static DictitemDataUtil getDictitem() {
		// Lazily created shared instance.
		if (dictitem == null) {
			dictitem = new DictitemDataUtil();
		}
		return dictitem;
	}

	public void insert(Dictitem info) {
		// The five values are bound in the order of the column list.
		String sql = "insert into dictitem(dictcode, dictname,itemcode,itemname,ordernum) values(?,?,?,?,?)";
		getDatabase().execSQL(sql,
				new Object[] { info.getDictcode(), info.getDictname(), info.getItemcode(), info.getItemname(), info.getOrdernum() });
	}

	/**
	 * 根据查询条件生成查询结果列表。
	 * 
	 * @param sql
	 * @return
	 */
	private List<Dictitem> queryList(String sql) {
		return queryList(sql, null);
	}

	/**
	 * Passing null selectionArgs is for SQL with no placeholders.
	 */
	private List<Dictitem> queryList(String sql, String[] selectionArgs) {
		List<Dictitem> infoList = new ArrayList<Dictitem>();
		Cursor cursor = getDatabase().rawQuery(sql, selectionArgs);
		while (cursor.moveToNext()) {
			Dictitem info = new Dictitem();
			info.setDictcode(cursor.getString(cursor.getColumnIndex("dictcode")));
			info.setDictname(cursor.getString(cursor.getColumnIndex("dictname")));
			info.setItemcode(cursor.getString(cursor.getColumnIndex("itemcode")));
			info.setItemname(cursor.getString(cursor.getColumnIndex("itemname")));
			info.setOrdernum(cursor.getString(cursor.getColumnIndex("ordernum")));
			infoList.add(info);
		}
		cursor.close();
		return infoList;
	}

	public void saveDictitems(List<Dictitem> dictitems) {
		for (Dictitem info : dictitems) {
			insert(info);
		}
	}

	public void deleteDictiems() {
		// Deletes every row whose dictcode is not -1; in SQLite a row with a NULL dictcode also
		// stays, because NULL != -1 is not true.
		String sql = "delete from  dictitem where dictcode != -1";
		getDatabase().execSQL(sql);
	}

	public List<Dictitem> getDictiemsByDictcode(String dictcode) {
		String sql = "select * from  dictitem where dictcode = ?";
		return queryList(sql, new String[] { dictcode });
	}

	public String getItemname(String code, String value) {
		List<Dictitem> infos = getDictiemItemname(code, value);
		// Uses the first match; an unknown code pair gives an empty string rather than null.
		return infos.isEmpty() ? "" : infos.get(0).getItemname();
	}

	private List<Dictitem> getDictiemItemname(String code, String value) {
		String sql = "select * from  dictitem where dictcode = ? and itemcode = ?";
		return queryList(sql, new String[] { code, value });
	}

	public List<Dictitem> getDictiemItemcode(String code, String value) {
		// Reverse lookup: finds entries in one dictionary by display name instead of by code.
		String sql = "select * from  dictitem where dictcode = ? and itemname = ?";
		return queryList(sql, new String[] { code, value });
	}
	public void reloadDictiems(final Activity context, final QueryDictionaryDataCallback callback) {
		QueryDictionaryData req = new QueryDictionaryData();
		req.setQueryflag("1");
		RequestHelper.getInstance().doRequest(context, req,new Callback() {
			
			@Override
			public void onResponse(Call call, Response response) {
				// The dialog is dismissed on both outcomes, before the callback runs.
				if(context instanceof BaseActivity){
					((BaseActivity)context).dismissProgressDialog();
				}
				// The callback is optional; with null, only the dialog is dismissed.
				if(null !=callback){
					callback.onResponse(call, response);
				}
			}
			
			@Override
			public void onFailure(Call call, Throwable t) {
				if(context instanceof BaseActivity){
					((BaseActivity)context).dismissProgressDialog();
				}
				if(null !=callback){
					callback.onFailure(call, t);
				}
			}
		});
	}
}
