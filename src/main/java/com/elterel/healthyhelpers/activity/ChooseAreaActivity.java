/*
 * Lets the user pick an area in three levels, each filling its own RecyclerView from a QueryArea
 * request keyed by the parent area's code. The first list loads on creation, and tapping an item
 * requests the next level. Each request carries FLAG_ONE, FLAG_TWO or FLAG_THRID, so AreaCallBack
 * knows which list to fill. Tapping a third-level item ends the activity with the area code and
 * the three names joined by hyphens.
 */
package com.elterel.healthyhelpers.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.adapter.AreaAdapter;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.QueryArea;
import com.elterel.healthyhelpers.meta.resp.QueryAreaResp;
import com.elterel.healthyhelpers.meta.resp.QueryAreaResp.Response_Body.AreaList;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * 选择地区界面
 * 
 */
public class ChooseAreaActivity extends BaseActivity {

	private static final String CODE_CHINA = "";

	/**
	 * Keys of the result extras read by the caller after RESULT_OK.
	 */
	public static String AREACODE = "areacode";
	public static String AREANAME = "areaname";
	

	
	
	private AreaAdapter lvOneAdapter ;
	private AreaAdapter lvSecAdapter ;
	private AreaAdapter lvThrAdapter ;
	private RecyclerView	lvOneListView;
	private RecyclerView	lvSecListView;
	private RecyclerView	lvThrListView;
	
	/**
	 * Parent code for the first-level request; it is never reassigned.
	 */
	private String sSecCode = CODE_CHINA;
	
	/**
	 * Names picked at levels one and two, kept to build the returned name.
	 */
	private String sOneArea;
	private String sSecArea;
	/** 用来标记哪一级listview的请求*/
	private int FLAG_ONE =1;
	private int FLAG_TWO =2;
	private int FLAG_THRID =3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_area_layout);
		setCenterTitle("选择地区");
		lvOneListView=(RecyclerView)findViewById(R.id.lv_arealist_1);
		lvSecListView=(RecyclerView)findViewById(R.id.lv_arealist_2);
		lvThrListView=(RecyclerView)findViewById(R.id.lv_arealist_3);
		lvOneAdapter = new AreaAdapter(this, new ArrayList<QueryAreaResp.Response_Body.AreaList>());
		lvSecAdapter = new AreaAdapter(this, new ArrayList<QueryAreaResp.Response_Body.AreaList>());
		lvThrAdapter = new AreaAdapter(this, new ArrayList<QueryAreaResp.Response_Body.AreaList>());
		
		doQueryAreaList(sSecCode, FLAG_ONE);
		
		
	}
	
	
	protected void doback(AreaList areaList){
		Intent data = new Intent();
		LogUtil.w("IIIIIIIIIII", "areacode------>" + areaList.getAreacode());
		LogUtil.w("IIIIIIIIII", "areaname------->" + areaList.getAreaname() + "---------" + sOneArea + sSecArea + areaList.getAreaname());
		data.putExtra(AREACODE, areaList.getAreacode());
		// Example: picking X, then Y, then Z returns "X-Y-Z" with Z's area code.
		data.putExtra(AREANAME, sOneArea + "-" + sSecArea + "-" + areaList.getAreaname());
		setResult(RESULT_OK, data);
		finish();
	}
	/**
	 * 请求地址列表
	 */
	private void doQueryAreaList(String parentcode, int flag) {
		// Each call shows the progress dialog, and each success branch of AreaCallBack dismisses
		// it.
		showProgressDialog();
		QueryArea queryAreaReq = new QueryArea();
		queryAreaReq.setParentcode(parentcode);

		doRequest(queryAreaReq, new AreaCallBack(this, flag));

	}
	
	/**
	 * The constructor argument replaces the -1 default and selects the list this response fills.
	 */
	class AreaCallBack extends ApiCallback{
		private int flag=-1;
		
		
		public AreaCallBack(Context activity, int flag) {
			super(activity);
			this.flag = flag;
			
		}

		@Override
		public void onResponseSuccess(Response response) {
			super.onResponseSuccess(response);
			QueryAreaResp resp=(QueryAreaResp)response.body();
			if(FLAG_ONE==flag){
				LogUtil.w("IIIIIIIIII", "flag one ------>"+resp.getArealist().size());
				lvOneAdapter.setList(resp.getArealist());
				// The layout manager, adapter and click listener are set again on every response
				// for this level.
				lvOneListView.setLayoutManager(new LinearLayoutManager(ChooseAreaActivity.this));
				lvOneListView.setAdapter(lvOneAdapter);
				lvOneAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
					
					@Override
					public void onItemClick(View view, int position) {
						// Loads level two for the tapped area and empties level three, because its
						// entries belonged to the previous choice.
						doQueryAreaList(((AreaList)lvOneAdapter.getItem(position)).getAreacode(), FLAG_TWO);
						// lvThrAdapter is created in onCreate, so this check passes and the
						// level-one name is recorded.
						if(lvThrAdapter !=null){
							lvThrAdapter.getList().clear();
							lvThrAdapter.notifyDataSetChanged();
							sOneArea = ((AreaList)lvOneAdapter.getItem(position)).getAreaname();
						}
						
					}
				});
				dismissProgressDialog();
				
				
			}else if(FLAG_TWO==flag){
				LogUtil.w("IIIIIIIIII", "flag two ------>" + resp.getArealist().size());
				lvSecAdapter.setList(resp.getArealist());
				lvSecListView.setLayoutManager(new LinearLayoutManager(ChooseAreaActivity.this));
				lvSecListView.setAdapter(lvSecAdapter);
				lvSecAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
					
					@Override
					public void onItemClick(View view, int position) {
						// Same pattern one level down: load level three for the tapped area and
						// clear its old entries.
						doQueryAreaList(((AreaList)lvSecAdapter.getItem(position)).getAreacode(), FLAG_THRID);
						if(lvThrAdapter !=null){
							lvThrAdapter.getList().clear();
							lvThrAdapter.notifyDataSetChanged();
							sSecArea = ((AreaList)lvSecAdapter.getItem(position)).getAreaname();
						}
						
					}
				});
				dismissProgressDialog();
				
				
			}else if(FLAG_THRID==flag){
				LogUtil.w("IIIIIIIIII", "flag thrid ------>" + resp.getArealist().size());
				lvThrAdapter.setList(resp.getArealist());
				lvThrListView.setLayoutManager(new LinearLayoutManager(ChooseAreaActivity.this));
				lvThrListView.setAdapter(lvThrAdapter);
				lvThrAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
					
					@Override
					public void onItemClick(View view, int position) {
						// A third-level tap is final, because doback sets the result and finishes.
						doback((AreaList)lvThrAdapter.getItem(position));
						
					}
				});
				
				dismissProgressDialog();
			}else{
				dismissProgressDialog();
				
			}
			
		}
		
	}

	
}
