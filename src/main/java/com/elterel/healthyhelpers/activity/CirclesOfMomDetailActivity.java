/*
 * Hosts a CirclesOfMomDetailFragment for the eventid extra inside the comment layout. It exposes
 * the comment input row through public getters so other code can use it.
 */
package com.elterel.healthyhelpers.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elterel.base.fragment.BaseFragment;
import com.elterel.healthyhelpers.R;
import com.elterel.healthyhelpers.base.activity.BaseFragmentActivity;
import com.elterel.healthyhelpers.fragment.CirclesOfMomDetailFragment;

/**
 * 动态详情(与评论)
 * 
 */
public class CirclesOfMomDetailActivity extends BaseFragmentActivity {


    /**
     * Assigned in initView, so the getters return null before it runs.
     */
    private LinearLayout mLinearLayout;
    private EditText mEditInput;
    private Button mBtnComment;

	@Override
	protected BaseFragment getFragment() {
		CirclesOfMomDetailFragment fragment=new CirclesOfMomDetailFragment();
		Intent intent=getIntent();
		Bundle b=new Bundle();
		b.putString("eventid", intent.getStringExtra("eventid"));
		fragment.setArguments(b);
		return fragment;
	}

	public LinearLayout getmLinearLayout() {
		return mLinearLayout;
	}

	public EditText getmEditInput() {
		return mEditInput;
	}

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

		mEditInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Pressing delete on an already empty field also clears the tag and hint that
				// other code set on it.
				if (mEditInput.getText().length() == 0 && keyCode == KeyEvent.KEYCODE_DEL) {
					mEditInput.setTag(null);
					mEditInput.setText("");
			     	mEditInput.setHint("");
				}
				// Returning false lets the key continue to normal handling; onKey fires for both
				// key down and key up, so the reset runs twice per press.
				return false;
			}
		});

	}
}
