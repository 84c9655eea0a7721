/*
 * Operations a form input field offers for hints, a required marker, its text, editability and
 * input restrictions.
 */
package com.elterel.base.view;

public interface FormEditAction {

	void setHint(String text);

	void setEtHint(String text);

	void setTvHint(String text);

	void setIsMust(boolean ismust);

	void setText(String text);

	void setEtText(String text);

	void setEditable(boolean editable);

	String getText();

	void setDigitalOnly(boolean bl);

	void setMaxLength(int maxLength);

	void isPassword(boolean bl);

	void isNumber(boolean bl);
}
