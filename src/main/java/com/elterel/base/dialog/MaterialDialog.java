/*
 * Wraps a platform Dialog around one inflated layout and offers a fluent builder over its title,
 * message, content container and two buttons. The constructor finds every view once and installs
 * the layout as the dialog's content. Each setter therefore only changes an existing view and may
 * run before or after show. Setters return this for chaining, while show, dismiss and isShowing
 * pass straight to the wrapped dialog.
 */
package com.elterel.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.base.R;

/**
 * Dialog with an optional title, message, custom view and two buttons. Parts stay hidden until
 * they are set; the button listeners do not dismiss the dialog by themselves.
 */
public class MaterialDialog {
    private Dialog mDialog;
    private View mRoot;
    private TextView mTvTitle;
    private TextView mTvMessage;
    private LinearLayout mLlContent;
    private Button mBtnPositive;
    private Button mBtnNegative;

    public MaterialDialog(Context context) {
        mDialog = new Dialog(context, R.style.MaterialDialog);
        // Inflated with no parent, since setContentView below makes the dialog its parent.
        mRoot = LayoutInflater.from(context).inflate(R.layout.dialog_material, null);
        mTvTitle = (TextView) mRoot.findViewById(R.id.tv_dialog_title);
        mTvMessage = (TextView) mRoot.findViewById(R.id.tv_dialog_message);
        mLlContent = (LinearLayout) mRoot.findViewById(R.id.ll_dialog_content);
        mBtnPositive = (Button) mRoot.findViewById(R.id.btn_dialog_positive);
        mBtnNegative = (Button) mRoot.findViewById(R.id.btn_dialog_negative);
        mDialog.setContentView(mRoot);
    }

    public MaterialDialog setTitle(CharSequence title) {
        mTvTitle.setText(title);
        // Made visible whatever the text is, including null or empty.
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public MaterialDialog setMessage(CharSequence message) {
        mTvMessage.setText(message);
        mTvMessage.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Replaces any view set before, so a showing dialog can take new content.
     */
    public MaterialDialog setView(View view) {
        mLlContent.removeAllViews();
        mLlContent.addView(view);
        return this;
    }

    public MaterialDialog setBackground(Drawable drawable) {
        // Set on the inflated root view, not on the dialog window.
        mRoot.setBackground(drawable);
        return this;
    }

    public MaterialDialog setPositiveButton(CharSequence text, View.OnClickListener listener) {
        return setButton(mBtnPositive, text, listener);
    }

    public MaterialDialog setNegativeButton(CharSequence text, View.OnClickListener listener) {
        return setButton(mBtnNegative, text, listener);
    }

    private MaterialDialog setButton(Button button, CharSequence text, View.OnClickListener listener) {
        button.setText(text);
        // A null listener clears any earlier click handler, but the button still becomes visible.
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The buttons are exposed so callers can restyle, enable or disable them after building.
     */
    public Button getPositiveButton() {
        return mBtnPositive;
    }

    public Button getNegativeButton() {
        return mBtnNegative;
    }

    public MaterialDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
