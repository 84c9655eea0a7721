/*
 * Runs a platform CountDownTimer that disables the view and rewrites its text each second with the
 * remaining seconds. At the end it restores the text saved at start.
 */
package com.elterel.base.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 按钮/文字倒计时：倒计时期间不可点击，显示按格式填入的剩余秒数，结束后恢复原文字
 */
public class Countdown {
	private final TextView view;
	private final String format;
	private final int seconds;
	private CharSequence originalText;

	/**
	 * @param view    显示倒计时的控件
	 * @param format  文字格式，如 "%s秒后重试"
	 * @param seconds 倒计时秒数
	 */
	public Countdown(TextView view, String format, int seconds) {
		this.view = view;
		this.format = format;
		this.seconds = seconds;
	}

	/** 开始倒计时 */
	public void start() {
		originalText = view.getText();
		view.setEnabled(false);
		view.setText(String.format(format, seconds));
		// Multiplied as a long so large second counts do not overflow int.
		new CountDownTimer(seconds * 1000L, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up: 4500 ms left shows 5, and 1 ms left shows 1.
				view.setText(String.format(format, (millisUntilFinished + 999) / 1000));
			}

			@Override
			public void onFinish() {
				view.setText(originalText);
				view.setEnabled(true);
			}
		}.start();
	}
}
