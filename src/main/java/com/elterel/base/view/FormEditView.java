/*
 * Form row built in code as a horizontal LinearLayout holding an optional icon, a label TextView,
 * a right-aligned EditText and a trailing arrow image, configured from FormPageEdit XML
 * attributes. The editable flag drives behaviour throughout: a read-only row intercepts all
 * touches, its inner EditText reports itself non-editable, and the arrow stays visible. When the
 * row is editable, focus moves from the row to the EditText and the arrow hides while typing. Text
 * changes are forwarded to an optional OnTextChangedListener. Hints set through setHint go to both
 * the label and the input, and the label gets a red star when the field is marked required.
 */
package com.elterel.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elterel.base.R;

public class FormEditView extends LinearLayout implements FormEditAction,
		TextWatcher {
	private ImageView ivIcon, ivArrow;
	private EditText etInput;
	private TextView tvHint;
	private Drawable icon;
	private boolean singleLine;
	private boolean editable = true;
	private boolean clickable = true;
	private boolean isValueVisibility;
	/**
	 * Touch area on the right edge, rebuilt whenever the window gains focus and null until then.
	 */
	private RectF rightF;
	private boolean isMust = false;

	/**
	 * Reads the outer editable field on every call, so setEditable changes what the EditText
	 * reports without recreating it.
	 */
	private class EditView extends EditText {
		public EditView(Context context) {
			super(context);
		}

		public EditView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean getDefaultEditable() {
			return editable;
		}
	}

	public FormEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Skips init, so no child views exist; methods that touch etInput or tvHint need one of the
	 * constructors that take attributes.
	 */
	public FormEditView(Context context) {
		super(context);
	}

	public FormEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);

	}

	public EditText getEditText() {

		return etInput;

	}

	public void addTextChangedListener(TextWatcher watcher) {

		etInput.addTextChangedListener(watcher);

	}

	private void init(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.FormPageEdit);
		editable = a.getBoolean(R.styleable.FormPageEdit_android_editable, true);
		clickable = a.getBoolean(R.styleable.FormPageEdit_android_clickable,
				true);
		singleLine = a
				.getBoolean(R.styleable.FormPageEdit_android_singleLine, true);
		icon = a.getDrawable(R.styleable.FormPageEdit_android_icon);
		isValueVisibility = a.getBoolean(
				R.styleable.FormPageEdit_isValueVisibility, true);
		// Attributes are read before any child is built because the setup of the children depends
		// on them.
		a.recycle();

		setOrientation(LinearLayout.HORIZONTAL);// 水平
		LayoutParams lp = new LayoutParams(
				getResources().getDimensionPixelSize(R.dimen.form_icon_height),
				getResources().getDimensionPixelSize(R.dimen.form_icon_height));// height和width像素值
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.rightMargin = 16;
		lp.leftMargin = 16;

		if (icon != null) {
			ivIcon = new ImageView(context, attrs);
			ivIcon.setImageDrawable(icon);
			ivIcon.setPadding(0, 0, getResources().getDimensionPixelSize(
					R.dimen.mini_margin), 0);
			addView(ivIcon, lp);
		}
		// The label gets weight 1 and the input gets weight 8 with zero width, so the input takes
		// most of the spare width and pushes the arrow to the right edge.
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1); // 使ivArrow右对齐
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.leftMargin = 20;
		lp.rightMargin = 20;

		tvHint = new TextView(context, attrs);
		tvHint.setHintTextColor(getResources().getColor(R.color.primary_text));
		tvHint.setTextColor(getResources().getColor(R.color.primary_text));
		tvHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, tvHint.getTextSize());
		tvHint.setText("");
		addView(tvHint, lp);

		lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 8); // 使ivArrow右对齐
		lp.gravity = Gravity.CENTER_VERTICAL;

		etInput = new EditView(context, attrs);

		etInput.setBackgroundColor(0);// 去背景
		etInput.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);// 靠右居中
		etInput.setPadding(0, 0,
				getResources().getDimensionPixelSize(R.dimen.mini_margin), 0);// 右边距
		etInput.setVisibility(isValueVisibility ? View.VISIBLE : View.INVISIBLE);
		// Input text is 2 pixels smaller than the label's.
		etInput.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				tvHint.getTextSize() - 2);
		etInput.addTextChangedListener(this);

		if (singleLine)
			etInput.setSingleLine(singleLine);
		addView(etInput, lp);
		if (editable) {
			setFocusable(true);
			setFocusableInTouchMode(true);
			// These listeners read ivArrow only when focus changes, after init has created it
			// further down.
			etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					ivArrow.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
				}
			});
		} else {
			setClickable(true);
		}

		setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && editable) {
					etInput.requestFocus();
					ivArrow.setVisibility(View.GONE);
				} else {
					ivArrow.setVisibility(View.VISIBLE);
				}
			}
		});

		lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		ivArrow = new ImageView(context, attrs);
		ivArrow.setImageResource(R.drawable.ic_navigate_next);
		addView(ivArrow, lp);
		// Initial arrow visibility comes from the clickable attribute; the focus listeners above
		// change it afterwards.
		ivArrow.setVisibility(clickable ? View.VISIBLE : View.GONE);

		setPadding(getResources()
				.getDimensionPixelSize(R.dimen.mini_margin), getResources()
				.getDimensionPixelSize(R.dimen.little_margin), getResources()
				.getDimensionPixelSize(R.dimen.mini_margin), getResources()
				.getDimensionPixelSize(R.dimen.little_margin)); // 边距
		if (ivIcon != null) {
			ivIcon.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		}
		if (ivArrow != null) {
			ivArrow.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		}
		if (etInput != null) {
			etInput.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		}
		if (tvHint != null) {
			tvHint.setBackgroundColor(getResources().getColor(
					R.color.transparent));
		}
	}

	public void setPasswordOnly() {
		etInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			// 获取可点击的区域（右侧）
			rightF = new RectF(getRight() - 50, getX(), getRight(), getY());
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press inside rightF on an editable row focuses the row, hides the soft keyboard
			// and counts as a click; any other press falls through to default and is handled by
			// the superclass.
			if (editable) {
				if (rightF != null && rightF.contains(event.getX(), event.getY())) {
					requestFocus();
					InputMethodManager imm = (InputMethodManager) getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(
							etInput.getApplicationWindowToken(), 0);
					result = true;
					performClick();
					break;
				}
			}
		default:
			result = super.onTouchEvent(event);
		}
		return result;
	}

	@Override
	public void setHint(String text) {
		etInput.setHint(text);
		if (isMust) {
			// For "Name" this builds "Name*" and colours index 4 to 5 red; setIsMust must be
			// called before setHint because isMust is read only here.
			SpannableStringBuilder style = new SpannableStringBuilder(text
					+ "*");
			// 设置字体颜色 这里将“*”设置为红色
			style.setSpan(new ForegroundColorSpan(Color.RED), text.length(),
					text.length() + 1,
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvHint.setHint(style);
		} else {
			tvHint.setHint(text);
		}
	}

	@Override
	public void setEtText(String hint) {

	}

	@Override
	public void setEtHint(String hint) {
		// Clears the current text so the new hint is visible.
		etInput.setText("");
		etInput.setHint(hint);
	}

	@Override
	public void setTvHint(String hint) {
		// Clears the label text so the new hint shows in its place.
		tvHint.setText("");
		tvHint.setHint(hint);
	}

	public void setIsMust() {
		setIsMust(true);
	}

	@Override
	public void setIsMust(boolean ismust) {
		this.isMust = ismust;
	}

	@Override
	public void setText(String text) {
		etInput.setText(text);
	}

	@Override
	public void setEditable(boolean editable) {
		this.editable = editable;
		// When editing is turned off, the row takes focus away from the input and the soft
		// keyboard is hidden.
		setFocusable(editable);
		etInput.setFocusable(editable);
		if (!editable) {
			requestFocus();
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etInput.getApplicationWindowToken(), 0);
		}
	}

	@Override
	public String getText() {
		// Reads the input's editable buffer, so an empty field gives an empty string.
		return etInput.getEditableText().toString();
	}

	@Override
	public void setDigitalOnly(boolean bl) {
		// Passing false leaves the current input type unchanged; isPassword and isNumber behave
		// the same way.
		if (bl) {
			etInput.setRawInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
			etInput.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
	}

	@Override
	public void setMaxLength(int maxLength) {
		// Replaces any earlier filters on the input with this single length filter.
		etInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When the row is read-only, it takes every touch before its children, so the EditText
		// never receives taps.
		return !editable;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		// The input stays INVISIBLE whenever the isValueVisibility attribute was false, whatever
		// visibility is passed.
		etInput.setVisibility(isValueVisibility ? visibility : View.INVISIBLE);
		tvHint.setVisibility(visibility);
		// ivIcon exists only when an icon drawable was given.
		if (icon != null) {
			ivIcon.setVisibility(visibility);
		}
	}

	@Override
	public void isPassword(boolean bl) {
		if (bl) {
			etInput.setRawInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			etInput.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	@Override
	public void isNumber(boolean bl) {
		if (bl) {
			etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}

	private OnTextChangedListener onTextChangedListener;

	public OnTextChangedListener getOnTextChangedListener() {
		return onTextChangedListener;
	}

	public void setOnTextChangedListener(
			OnTextChangedListener onTextChangedListener) {
		this.onTextChangedListener = onTextChangedListener;
	}

	public interface OnTextChangedListener {
		void afterTextChanged(Editable editable);
	}

	@Override
	public void afterTextChanged(Editable editable) {
		if (onTextChangedListener != null) {
			onTextChangedListener.afterTextChanged(editable);
		}
		// Redraws the row after the listener has been notified.
		postInvalidate();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shows the label again once the input holds any text; clearing the text does not hide it
		// here.
		if (s.length() > 0) {
			tvHint.setVisibility(View.VISIBLE);
		}
	}
}
