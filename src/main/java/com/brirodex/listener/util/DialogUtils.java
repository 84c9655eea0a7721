/*
 * Builds and shows the app's dialogs. Library dialogs share one colour scheme through getBuilder,
 * while the warning and connection dialogs use custom layouts sized from the screen width. The
 * permission dialog passes the user's choice to the permission request. The two custom dialogs are
 * returned so callers can dismiss them later.
 */
package com.brirodex.listener.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brirodex.listener.R;
import com.brirodex.listener.widget.RippleBackground;

import permissions.dispatcher.PermissionRequest;

public class DialogUtils {

  public static MaterialDialog.Builder getBuilder(Context context) {
    // Building a throwaway dialog and taking its builder gives callers a builder that already
    // carries the shared colours and bold typeface, and they keep chaining on it.
    MaterialDialog dialog = new MaterialDialog.Builder(context)
            .titleColor(ContextCompat.getColor(context, R.color.colorGray))
            .widgetColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .itemsColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .positiveColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .negativeColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .neutralColor(ContextCompat.getColor(context, R.color.colorGray))
            .buttonRippleColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .typeface(Typeface.DEFAULT_BOLD, null)
            .build();
    MaterialDialog.Builder builder = dialog.getBuilder();

    return builder;
  }

  /**
   * Show runtime permission request dialog
   *
   * @param context        context
   * @param messageResId   message resource id
   * @param permissionRequest request interface
   */
  public static void showRationaleDialog(Context context,
                                         @StringRes int messageResId,
                                         final PermissionRequest permissionRequest) {
    // The dialog is not cancelable, so it closes only through Allow, which proceeds with the
    // request, or Deny, which cancels it.
    MaterialDialog dialog = DialogUtils.getBuilder(context)
            .title(R.string.str_permission_request)
            .titleGravity(GravityEnum.CENTER)
            .content(messageResId, true)
            .positiveText(R.string.str_allow)
            .onPositive(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (which == DialogAction.POSITIVE) {
                  permissionRequest.proceed();
                  dialog.dismiss();
                }
              }
            })
            .negativeText(R.string.str_deny)
            .onNegative(new MaterialDialog.SingleButtonCallback() {
              @Override
              public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (which == DialogAction.NEGATIVE) {
                  permissionRequest.cancel();
                  dialog.dismiss();
                }
              }
            })
            .cancelable(false)
            .build();
    // The title view exists only after build, so its 16dp size is set here, before show.
    dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
    dialog.show();
  }


  /**
   * Message dialog with a centred title and a single confirm button that has no callback attached.
   */
  public static void showMessageDialog(Context context,
                                       @StringRes int title,
                                       @StringRes int content) {
    // Logs at error level on every call.
    Log.e("DIALOG", "showMessageDialog");
    MaterialDialog dialog = DialogUtils.getBuilder(context)
            .title(title)
            .titleGravity(GravityEnum.CENTER)
            .content(content, true)
            .positiveText(R.string.str_confirm)
            .build();
    dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
    dialog.show();
  }

  public static Dialog showWarnDialog(Context mContext,
                                      String title,
                                      String content,
                                      String btnStr) {
    final Dialog mWarnDialog = new Dialog(mContext, R.style.DialogNoTitle);
    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_warn, null);
    RippleBackground rippleBackground = (RippleBackground) view.findViewById(R.id.rb_voice_bg);
    // The ripple behind the text starts animating before the dialog is shown.
    rippleBackground.startRippleAnimation();
    TextView tvTitle = (TextView) view.findViewById(R.id.tv_warn_tile);
    TextView tvContent = (TextView) view.findViewById(R.id.tv_warn_content);
    TextView tvKnow = (TextView) view.findViewById(R.id.tv_know);
    tvTitle.setText(title);
    tvContent.setText(content);
    tvKnow.setText(btnStr);
    // Only this button dismisses the dialog, because touches outside are set to be ignored.
    tvKnow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        mWarnDialog.dismiss();
      }
    });
    mWarnDialog.setCanceledOnTouchOutside(false);
    mWarnDialog.setContentView(view);
    mWarnDialog.show();

    // The window is sized after show, and both sides come from the display width: a 1080 px wide
    // screen gives 864 x 972 px.
    Window window = mWarnDialog.getWindow();
    // Zero decor padding lets the layout fill the sized window.
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
    lp.height = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
    window.setAttributes(lp);
    return mWarnDialog;
  }

  /**
   * Shows a tip with a ripple animation; cancelable decides only whether a touch outside closes
   * it.
   */
  public static Dialog showConnectionDialog(Context mContext,
                                            String title,
                                            boolean cancelable) {
    final Dialog mConnectionDialog = new Dialog(mContext, R.style.DialogNoTitle);
    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_connection, null);
    TextView tvDialogTip = (TextView) view.findViewById(R.id.tv_dialog_tip);
    tvDialogTip.setText(title);

    RippleBackground rippleBackground = (RippleBackground) view.findViewById(R.id.rb_voice_bg);
    rippleBackground.startRippleAnimation();
    mConnectionDialog.setContentView(view);
    mConnectionDialog.setCanceledOnTouchOutside(cancelable);
    mConnectionDialog.show();

    Window window = mConnectionDialog.getWindow();
    window.getDecorView().setPadding(0, 0, 0, 0);
    WindowManager.LayoutParams lp = window.getAttributes();
    // The window is 80% by 50% of the display width, so a 1080 px wide screen gives 864 x 540 px.
    lp.width = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
    lp.height = (int) (window.getWindowManager().getDefaultDisplay().getWidth() * 0.5);
    window.setAttributes(lp);
    return mConnectionDialog;
  }
}
