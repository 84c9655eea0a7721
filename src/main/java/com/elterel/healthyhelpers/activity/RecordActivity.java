/*
 * Three-way record type selector: the mood, baby and medical text views act as tabs where only one
 * is selected, and the selected tab's code is stored in recordType. The mood tab starts out
 * selected, but recordType is only set by a click.
 */
package com.elterel.healthyhelpers.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elterel.base.activity.BaseActivity;
import com.elterel.healthyhelpers.R;

import java.util.HashMap;
import java.util.Map;

public class RecordActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvMood;
    private TextView mTvBaby;
    private TextView mTvMedical;
    /**
     * Maps each tab view to its type code, "0", "1" or "2"; changeType walks it to clear the
     * selection.
     */
    private Map<TextView, String> type = new HashMap<>();
    /**
     * Null until the first tab click, even though the mood tab appears selected from the start.
     */
    private String recordType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        initView();
    }


    private void initView() {
        mTvMood = (TextView) findViewById(R.id.tv_mood);
        mTvBaby = (TextView) findViewById(R.id.tv_baby);
        mTvMedical = (TextView) findViewById(R.id.tv_medical);
        mTvMood.setSelected(true);
        mTvMood.setOnClickListener(this);
        mTvBaby.setOnClickListener(this);
        mTvMedical.setOnClickListener(this);
        type.put(mTvMood, "0");
        type.put(mTvBaby, "1");
        type.put(mTvMedical, "2");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_baby:
                changeType(mTvBaby);
                break;
            case R.id.tv_mood:
                changeType(mTvMood);
                break;
            case R.id.tv_medical:
                changeType(mTvMedical);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the selected state on every tab, then selects the given one, so one tab stays
     * selected; e.g. tapping baby sets recordType to "1".
     */
    private void changeType(TextView textView) {
        for (Map.Entry<TextView, String> entry : type.entrySet()) {
            entry.getKey().setSelected(false);
        }
        textView.setSelected(true);
        recordType = type.get(textView);

    }
}
