/*
 * Shows either the comment list or the like list for one event, picked by the eventtype extra,
 * with a matching title. The eventid extra is handed to the chosen fragment as an argument.
 * initView finds a comment input bar and hides it; the getters expose its views.
 */
package com.elterel.healthyhelpers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.base.util.log.LogUtil;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.base.fragment.BasePageListFragment;
import com.elterel.healthyhelpers.fragment.CommentFragment;
import com.elterel.healthyhelpers.fragment.LikeFragment;

/**
 * 
 * 功能描述：一个评论界面的Activity <br/>
 * 
 */
public class ShowAllCommentActivity extends BaseFragmentActivity {

	private LinearLayout mLinearLayout;
	private EditText mEditInput;
	private Button mBtnComment;
	
	@Override
	protected BaseFragment getFragment() {
		// CommentFragment is the default; it is replaced by LikeFragment only when eventtype
		// equals "like". Because the constant is compared against the extra, a null eventtype
		// gives comments.
		BasePageListFragment fragment = new CommentFragment();
		Intent intent = getIntent();
		setCenterTitle(R.string.action_comment);
		if (intent != null) {
			LogUtil.w("IIOIIIIIIII", "eventId=====>" + intent.getStringExtra("eventid"));
			Bundle bundle = new Bundle();
			bundle.putString("eventid", intent.getStringExtra("eventid"));
			if ("like".equals(intent.getStringExtra("eventtype"))) {
				fragment = new LikeFragment();
				fragment.setArguments(bundle);
				LogUtil.w("IIIIIIIIII", "come into like fragment");
				setCenterTitle(R.string.action_like);
			} else {
				fragment.setArguments(bundle);
			}
		} else {
			// Without an intent, the comment fragment is returned with no arguments.
			LogUtil.w("IIIIIIIII", "something wrong in showallcomment");
		}
		return fragment;
	}

	/**
	 * @return the mLinearLayout
	 */
	public LinearLayout getmLinearLayout() {
		return mLinearLayout;
	}

	/**
	 * @return the mEditInput
	 */
	public EditText getmEditInput() {
		return mEditInput;
	}

	/**
	 * @return the mBtnComment
	 */
	public Button getmBtnComment() {
		return mBtnComment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.comment_activity;
	}

	@Override
	protected void initView() {
		super.initView();
		mLinearLayout = (LinearLayout) findViewById(R.id.sorft_input_linear);
		mEditInput = (EditText) findViewById(R.id.edit_comment);
		mBtnComment = (Button) findViewById(R.id.but_comment_commit);
		// The input bar starts hidden.
		mLinearLayout.setVisibility(View.GONE);
	}
	
}
