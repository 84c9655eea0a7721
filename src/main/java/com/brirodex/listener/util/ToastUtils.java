/*
 * Shows one custom-styled toast at a time, with text on a rounded background built in code and
 * replaced whenever a new toast is requested. The resource-id overloads resolve the string and
 * pass it to the text overloads. The isTop variant differs only by pinning the toast near the top.
 */
package com.brirodex.listener.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brirodex.listener.R;

public class ToastUtils {

  /**
   * The last toast shown, kept so the next call can cancel it before showing its own.
   */
  private static Toast sToast;

  public static void showToast(Context context, @StringRes int strRes) {
    showToast(context, context.getString(strRes));
  }

  public static void showToast(Context context, @StringRes int strRes, boolean isTop) {
    showToast(context, context.getString(strRes), isTop);
  }

  public static void showToast(Context context, String text) {
    // cancel the current toast
    if (sToast != null) {
      sToast.cancel();
    }

    // toast_height serves as both the corner radius and the left and right text margin;
    // toast_margin sets the top and bottom margins.
    int padding = context.getResources().getDimensionPixelSize(R.dimen.toast_height);
    int margin = context.getResources().getDimensionPixelSize(R.dimen.toast_margin);

    // make custom view
    RelativeLayout layout = new RelativeLayout(context);

    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(ContextCompat.getColor(context, R.color.colorToastBackground));
    drawable.setCornerRadius(padding);
    layout.setBackground(drawable);

    TextView textView = new TextView(context);
    // The text wraps its content and is centred in the layout, so the toast sizes itself to the
    // text plus margins.
    RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    textLayoutParams.setMargins(padding, margin, padding, margin);
    textView.setLayoutParams(textLayoutParams);
    textView.setText(text);
    // getDimension already returns pixels, so the size is set in px to avoid scaling twice.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.toast_text_size));
    textView.setTextColor(ContextCompat.getColor(context, R.color.colorToastText));
    // Fake bold thickens the stroke of the current typeface instead of switching to a bold one.
    textView.getPaint().setFakeBoldText(true);
    layout.addView(textView);

    // A new Toast is made on each call, with the custom layout as its view.
    sToast = new Toast(context);
    sToast.setView(layout);
    sToast.setDuration(Toast.LENGTH_SHORT);

    // show toast
    sToast.show();
  }

  /**
   * Builds the same view as the plain text overload; isTop only changes where the toast appears.
   */
  public static void showToast(Context context, String text, boolean isTop) {
    // cancel the current toast
    if (sToast != null) {
      sToast.cancel();
    }

    int padding = context.getResources().getDimensionPixelSize(R.dimen.toast_height);
    int margin = context.getResources().getDimensionPixelSize(R.dimen.toast_margin);

    // make custom view
    RelativeLayout layout = new RelativeLayout(context);

    GradientDrawable drawable = new GradientDrawable();
    drawable.setColor(ContextCompat.getColor(context, R.color.colorToastBackground));
    drawable.setCornerRadius(padding);
    layout.setBackground(drawable);

    TextView textView = new TextView(context);
    RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    textLayoutParams.setMargins(padding, margin, padding, margin);
    textView.setLayoutParams(textLayoutParams);
    textView.setText(text);
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.toast_text_size));
    textView.setTextColor(ContextCompat.getColor(context, R.color.colorToastText));
    textView.getPaint().setFakeBoldText(true);
    layout.addView(textView);

    sToast = new Toast(context);
    sToast.setView(layout);
    sToast.setDuration(Toast.LENGTH_SHORT);
    if (isTop) {
      // Anchors the toast at the top, 20 px down; otherwise the system's default position applies.
      sToast.setGravity(Gravity.TOP, 0, 20);
    }

    // show toast
    sToast.show();
  }

}
