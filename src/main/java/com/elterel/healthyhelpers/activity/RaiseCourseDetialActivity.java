/*
 * Shows one catalog: the catalog code and name come from the starting intent, and
 * RaiseCourseDetialFragment fills the main area. A horizontal strip of sub-catalog titles is
 * loaded from the server. A blank entry is inserted at position 0 to stand for the parent catalog
 * itself. Clicking a title highlights it and, if a TitleSelecedListener was registered through
 * setTitleSelectedListener, reports the chosen catalog code. onCreate reads the extras before
 * initView, because the title and the catalog request both use them.
 */
package com.elterel.healthyhelpers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elterel.base.adapter.BaseAdapter;
import com.elterel.base.fragment.BaseFragment;
import com.elterel.base.util.FragmentUtil;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.adapter.RaiseDetialTitleAdapter;
import com.elterel.healthyhelpers.base.activity.BaseActivity;
import com.elterel.healthyhelpers.fragment.RaiseCourseDetialFragment;
import com.elterel.healthyhelpers.fragment.RaiseCourseFragment;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.QryArticlesCatalog;
import com.elterel.healthyhelpers.meta.resp.QryArticlesCatalogResp;
import com.elterel.healthyhelpers.meta.resp.QryArticlesCatalogResp.Response_Body.Catalogs;

import java.util.ArrayList;

import retrofit2.Response;

public class RaiseCourseDetialActivity extends BaseActivity{


	private RecyclerView mRecycleView=null;
	private RaiseDetialTitleAdapter mAdapter;
	private ArrayList<Catalogs> list=new ArrayList<Catalogs>();
	/**
	 * Stays "" when there is no intent; becomes null if the intent lacks the extra.
	 */
	private String mPcatelogcaode="";
	private String mPcatelogName="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		Intent intent=getIntent();
		if (intent!=null) {
			mPcatelogcaode=intent.getStringExtra(RaiseCourseFragment.PCATALOGCODE);
			mPcatelogName=intent.getStringExtra(RaiseCourseFragment.PCATALOGNAME);
		}
		initView();
		
		// The fragment is attached after initView, so the title strip and its request are already
		// set up.
		FragmentUtil.setFragment(this, R.id.fg_main, getFragment());
	}
	
	/**
	 * 
	 * 功能描述: 返回当前视图的资源ID<br>
	 * 
	 * @return
	 */
	protected int getLayoutId(){
		return R.layout.raise_detial_acitivity;
	}
	
	/**
	 * 
	 * 功能描述:初始化一个fragment <br>
	 * 
	 * @return
	 */
	protected BaseFragment getFragment() {
		return new RaiseCourseDetialFragment();
	}

	protected void initView() {
		setCenterTitle(mPcatelogName);
		mRecycleView=(RecyclerView) findViewById(R.id.title_recycler_view);
		mAdapter = new RaiseDetialTitleAdapter(this, list);
		mRecycleView.setLayoutManager(new LinearLayoutManager(RaiseCourseDetialActivity.this,LinearLayoutManager.HORIZONTAL,false));
		mRecycleView.setAdapter(mAdapter);
		mAdapter.setItemClickLister(new BaseAdapter.OnRecyclerItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				LogUtil.w("IIIIIIIIIII", "position------->"+position);
				if (mSelectListener!=null) {
					LogUtil.w("IIIIIIIIIII", "call detil------->"+position);
					String code=((Catalogs) mAdapter.getItem(position)).getCatalogcode();
					// 第一项代表当前目录本身
					if (position==0) {
						code=mPcatelogcaode;
					}
					mSelectListener.getTitleSelected(code);
				}
				mAdapter.setItemSelected(position);
			}
		});
		initRequest();
	}

	/**
	 * 
	 * 功能描述:获取当前目录的code <br>
	 * 
	 * @return
	 */
	public String getPcatelogcaode() {
		return mPcatelogcaode;
	}

	private void initRequest() {
		QryArticlesCatalog qry=new QryArticlesCatalog();
		showProgressDialog();
		qry.setQrytype("1");
		// Asks the server for the catalogs under mPcatelogcaode, with query type "1".
		qry.setPcatalog(mPcatelogcaode);
		doRequest(qry, new ApiCallback(RaiseCourseDetialActivity.this) {
			@Override
			public void onResponseSuccess(Response response) {
				super.onResponseSuccess(response);
				dismissProgressDialog();
				QryArticlesCatalogResp resp2=(QryArticlesCatalogResp) response.body();
				// Inserting the placeholder shifts the server's items by one: its first catalog
				// appears at position 1, which is why the click handler treats position 0
				// specially.
				resp2.getList().add(0, new Catalogs());
				mAdapter.setList(resp2.getList());
				mAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onResponseFailure(String errorCode, String errorMsg) {
				super.onResponseFailure(errorCode, errorMsg);
				dismissProgressDialog();
			}
		});
		
		
	}

	/**
	 * 
	 * 说明:标题选择监听器 <br>
	 * 
	 */
	public interface TitleSelecedListener{
		/**
		 * 
		 * 功能描述:选择完标题之后返回点击的标题的ITEMCODE <br>
		 * @param code
		 */
		public void getTitleSelected(String code);
		
	}
	
	/**
	 * Null until setTitleSelectedListener is called.
	 */
	private TitleSelecedListener mSelectListener;
	
	/**
	 * 
	 * 功能描述:设置选择监听器 <br>
	 * @param listener
	 */
	public void setTitleSelectedListener(TitleSelecedListener listener){
		mSelectListener=listener;
	}
}
