/*
 * Shows an article page in the inherited web view and adds collect and share actions for it. The
 * article arrives as a serialized extra, and the collected flag arrives as a boolean extra.
 * getIntentData reads the flag first, builds the toolbar popup from it, then loads the article URL
 * and fetches its cover. Only a logged-in user who has not collected the article sends the collect
 * request; otherwise the collect controls open the share dialog. Pages can call doLogin through
 * the injected JavaScript object to open the login screen.
 */
package com.elterel.healthyhelpers.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.elterel.base.util.CustomToast;
import com.elterel.base.util.FileUtil;
import com.elterel.base.view.TitleMenu.ActionItem;
import com.elterel.base.view.TitleMenu.TitlePopup;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.app.AppSession;
import com.elterel.healthyhelpers.bean.ArticleObject;
import com.elterel.healthyhelpers.dialog.ShareDialog;
import com.elterel.healthyhelpers.meta.ApiCallback;
import com.elterel.healthyhelpers.meta.req.Collect;

public class ArticleDetailActivity extends WebArtcleActivity {

	/**
	 * Intent key for the serialized ArticleObject; when it is absent, the base class reads the
	 * intent on its own.
	 */
	public static final String INTENT_EXTRA_OBJECT = "object";

	/**
	 * Intent key for a boolean saying the article is already collected; an absent extra counts as
	 * false.
	 */
	public static final String INTENT_FLAG_HAS_COLLECT = "hascollect";

	/**
	 * Created in initWebView, so it stays null until the web view is set up; doLogin posts through
	 * it.
	 */
	private Handler mHandler;

	private ArticleObject articleObject;

	/**
	 * Set only from the intent extra; it decides whether the popup offers the collect item and
	 * what the collect controls do.
	 */
	private boolean hasCollected = false;

	private TitlePopup titlePopup;

	private TextView mTvCenterTitle;
	private ImageView mIvCollect;
	private ImageView mIvShare;





	@Override
	protected int getLayoutId() {
		return R.layout.activity_webview_article;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTvCenterTitle = (TextView) findViewById(R.id.tv_center_title);
		mIvCollect = (ImageView) findViewById(R.id.iv_collect);
		mIvShare = (ImageView) findViewById(R.id.iv_share);

		mTvCenterTitle.setText("文章详情");

		// Collect icon: a logged-in user with hasCollected false sends the request, and every
		// other case opens the share dialog.
		mIvCollect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (AppSession.isLogining()) {  // 已经登陆
					if (!hasCollected){  // 未收藏
						// 请求收藏
						doCollectReq();
					}else{ // 已经收藏
						new ShareDialog(ArticleDetailActivity.this, 0,
								articleObject.getTitle(), articleObject.getSummary(), articleObject.getUrl(),articleObject.getCover()).init();

					}
					return;
				}else{  // 未登录

					new ShareDialog(ArticleDetailActivity.this, 0,
							articleObject.getTitle(), articleObject.getSummary(), articleObject.getUrl(),articleObject.getCover()).init();
				}
			}
		});

		mIvShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new ShareDialog(ArticleDetailActivity.this, 0,
						articleObject.getTitle(), articleObject.getSummary(), articleObject.getUrl(),articleObject.getCover()).init();
			}
		});

	}

	@Override
	protected void getIntentData() {

		hasCollected = getIntent().getBooleanExtra(INTENT_FLAG_HAS_COLLECT, false);
		// Must run after hasCollected is read, because the popup's item list depends on it.
		initPopWindow();

		// Any toolbar menu item opens the popup anchored on the toolbar; returning false leaves
		// the click unconsumed.
		getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {

				// Uses titlePopup, which initPopWindow has assigned above.
				titlePopup.show(getToolbar());
				
				return false;
			}
		});
		
		articleObject = (ArticleObject) getIntent().getSerializableExtra(INTENT_EXTRA_OBJECT);
		String title = getIntent().getStringExtra("title");
		// Without the "object" extra the base class reads the intent; articleObject stays null, so
		// the share and collect handlers would throw.
		if (articleObject != null) {
			initWebView(title, articleObject.getUrl());
			
		}else {
			super.getIntentData();
			
		}
		
		// Runs after both branches, only when articleObject is present.
		if (articleObject != null) {
			downloadCover();
		}
	}

	@Override
	protected void initWebView(String title, String url) {
		super.initWebView(title, url);

		mHandler = new Handler();

		// Keeps this WebView's view state out of what the framework saves for the activity.
		getWebView().setSaveEnabled(false);

		// Page scripts reach AndroidForJs under the name jsObj, for example jsObj.doLogin().
		getWebView().addJavascriptInterface(new AndroidForJs(), "jsObj");
	}

			
	/**
	 * titlePopup弹窗初始化
	 */
	private void initPopWindow() {
		titlePopup = new TitlePopup(this, -2,-2);
		titlePopup.setItemOnClickListener(onItemClick);

		// Share is always added, so it sits at position 1 when collect is present and at position
		// 0 when it is not.
		if (!hasCollected && AppSession.isLogining()) {
			titlePopup.addAction(new ActionItem(this, "收藏", R.drawable.ic_collect));
		}

		titlePopup.addAction(new ActionItem(this, "分享", R.drawable.ic_share));


	}
	
	
	/**
	 * 监听popwindow
	 */
	private TitlePopup.OnItemOnClickListener onItemClick = new TitlePopup.OnItemOnClickListener() {

		@Override
		public void onItemClick(ActionItem item, int position) {

			// Positions follow the order of addAction; with only share present, position 0 is
			// share and reaches the else branch, which opens the share dialog.
			switch (position) {

			case 0: // 收藏

				if (AppSession.isLogining() && !hasCollected) { // 登录并且未收藏，执行收藏操作
					doCollectReq();
				} else {
					new ShareDialog(ArticleDetailActivity.this, 0, articleObject.getTitle(),
							articleObject.getSummary(), articleObject.getUrl(),articleObject.getCover()).init();
				}
				CustomToast.shortShow("收藏");

				break;

			case 1: // 分享
				new ShareDialog(ArticleDetailActivity.this, 0, articleObject.getTitle(),
						articleObject.getSummary(), articleObject.getUrl(),articleObject.getCover()).init();
				CustomToast.shortShow("分享");
				break;
			}

		}

	};

	/**
	 * 执行收藏网络请求
	 */
	private void doCollectReq() {

		Collect req = new Collect();
		req.setArticleid(articleObject.getId());
		req.setUserid(AppSession.getUserid());
		req.setAction("0");
		req.setColltype("0");

		doRequest(req, new ApiCallback<>(this, "已收藏"));
	}

	/**
	 * 如果本地没有封面图片就下载一张
	 */
	private void downloadCover() {
		// coverurl may hold several comma-separated names, and only the first is checked under
		// FILE_ROOT; for example "a.jpg,b.jpg" checks FILE_ROOT + "a.jpg". A string of commas
		// alone splits to an empty array and is skipped.
		if (articleObject.getCoverurl() != null && articleObject.getCoverurl().split(",").length != 0) {
			if (!FileUtil.isFileExist(FileUtil.FILE_ROOT + articleObject.getCoverurl().split(",")[0])) {
				// Glide downloads the whole coverurl string, not just its first piece, without
				// displaying it.
				Glide.with(this).load(articleObject.getCoverurl()).downloadOnly(20, 20);
			}

		}
	}

	public class AndroidForJs {

		AndroidForJs() {}

		@JavascriptInterface
		public void doLogin() {

			// Bridge calls arrive off the main thread; mHandler runs gotoLoginAct on its own
			// thread after 150 ms.
			mHandler.postDelayed(gotoLoginAct, 150);
		}
	}
}
