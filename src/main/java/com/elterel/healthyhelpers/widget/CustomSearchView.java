/*
 * A search bar built from an inflated layout holding an icon, a text field, a clear button and a
 * search action inside an action container. Each text change shows the action container only when
 * there is text and passes the query on; the action button, the keyboard search key and the clear
 * button each notify their own listener, and all read the text through getQuery. Each listener is
 * an optional field checked for null when its event fires, so it can be set at any time after
 * construction.
 */
package com.elterel.healthyhelpers.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.healthyhelpers.R;

public class CustomSearchView extends FrameLayout {
    private ImageView mIvIcon;
    private EditText mEtMain;
    private ImageView mIvClear;
    private TextView mTvSearchAction;
    private LinearLayout mLlAction;

    private OnSearchListener onSearchListener;
    private OnClearListener onClearListener;
    private OnSearchChangedListener onSearchChangedListener;
    private String hint;
    private View.OnClickListener iconOnClickListener;


    public CustomSearchView(Context context) {
        super(context);
        init(context,null);
    }

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public CustomSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // Inflating with this as the root adds the layout's views as children, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.search_view_content, this);
        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mEtMain = (EditText) findViewById(R.id.et_main);
        mIvClear = (ImageView) findViewById(R.id.iv_clear);
        mTvSearchAction = (TextView) findViewById(R.id.tv_search_action);
        mLlAction = (LinearLayout) findViewById(R.id.ll_action);


        // Only the hint attribute is read; without it the hint stays null.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomSearchView);
            if (a != null) {
                int n = a.getIndexCount();
                for(int i = 0 ; i < n ; i++){
                    int attr = a.getIndex(i);
                    switch (attr) {
                        case R.styleable.CustomSearchView_hint:

                            hint = a.getString(attr);

                            break;
                        default:
                            break;
                    }
                }
                a.recycle();
            }
        }
        mEtMain.setHint(hint);

        mIvIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iconOnClickListener != null) {
                    iconOnClickListener.onClick(v);
                }
            }
        });
        // setOnClickListener makes a view clickable, so the icon is made non-clickable again until
        // setIconOnclickListener supplies a listener.
        mIvIcon.setClickable(false);

        mTvSearchAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchListener != null) {
                    onSearchListener.onSearchActionClick(getQuery());
                }
            }
        });

        mIvClear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting empty text fires afterTextChanged first, which hides the action
                // container and sends "" to searchChanged before onClear runs.
                setSearchContent("");
                if (onClearListener != null) {
                    onClearListener.onClear(v);
                }
            }
        });

        // A view keeps only its latest click listener, so this one is the one that runs for the
        // search action.
        mTvSearchAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSearchListener != null) {
                    onSearchListener.onSearchActionClick(getQuery());
                }
            }
        });

        mEtMain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The container's visibility until the first text change comes from the layout.
                mLlAction.setVisibility(TextUtils.isEmpty(s.toString())?GONE:VISIBLE);
                if (onSearchChangedListener != null) {
                    onSearchChangedListener.searchChanged(getQuery());
                }
            }
        });

        mEtMain.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is reported; returning false leaves the event
                // unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (onSearchListener != null) {
                        onSearchListener.onKeyboardSearchAction(getQuery());
                    }

                }
                return false;
            }
        });

    }

    public void setIconOnclickListener(OnClickListener iconOnClickListener) {
        this.iconOnClickListener = iconOnClickListener;
        // The icon is clickable exactly when a listener is set; passing null turns clicks off.
        mIvIcon.setClickable(iconOnClickListener!=null);
    }

    /**
     * 搜索监听
     * @param onSearchListener 搜索监听
     */
    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    /**
     * 添加清除监听
     * @param onClearListener 添加清除监听
     */
    public void setOnClearListener(OnClearListener onClearListener) {
        this.onClearListener = onClearListener;
    }

    public void setSearchChangedListener(OnSearchChangedListener onSearchChangedListener) {
        this.onSearchChangedListener = onSearchChangedListener;
    }

    public String getQuery() {
        return mEtMain.getText().toString();
    }

    /**
     * Setting text triggers the text watcher, so the change listener is notified as if the user
     * had typed.
     */
    public void setSearchContent(String query) {
        mEtMain.setText(query);
    }

    public void setSearchHint(String hint) {
        mEtMain.setHint(hint);
    }


    /**
     * onKeyboardSearchAction fires from the keyboard search key, onSearchActionClick from the
     * action button; both receive the current text.
     */
    public interface OnSearchListener {
        void onKeyboardSearchAction(String query);

        void onSearchActionClick(String query);
    }

    /**
     * Called after the text has been cleared, with the clear button as the view.
     */
    public interface OnClearListener {
        void onClear(View v);
    }

    /**
     * Called after every text change with the full current text.
     */
    public interface OnSearchChangedListener {
        void searchChanged(String query);
    }
}
