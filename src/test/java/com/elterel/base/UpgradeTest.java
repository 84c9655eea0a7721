package com.elterel.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elterel.base.upgrade.IUpgradeCallback;
import com.elterel.base.upgrade.OpenUpgradeDialog;
import com.elterel.base.upgrade.UpgradeHelper;
import com.elterel.healthyhelpers.AppRun;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The upgrade reply from the server, and the dialog's forced and optional branches. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest implements IUpgradeCallback {

    private Boolean hasNew;
    private UpgradeHelper.UpgradeResp resp;

    @Override
    public void onCheckResult(boolean hasNewVersion, UpgradeHelper.UpgradeResp resp) {
        this.hasNew = hasNewVersion;
        this.resp = resp;
    }

    @Override
    public void onUpgradeBack(boolean forceUpgrade) {
    }

    @Override
    public void onUpgradeComplete(boolean install, String fileLocalPath) {
    }

    private UpgradeHelper.UpgradeResp check(Activity activity, boolean force) throws Exception {
        System.setProperty("backend.upgrade.version", "5");
        System.setProperty("backend.upgrade.force", String.valueOf(force));
        hasNew = null;
        UpgradeHelper.getInstance().setUpgradeCallback(this);
        UpgradeHelper.getInstance().checkUpdate(activity, false, false);
        AppRun.waitFor(() -> hasNew != null);
        assertTrue(hasNew);
        assertEquals(5, resp.getUpgradeInfo().getVersioncode());
        assertEquals(force, resp.getUpgradeInfo().isUpgradeforce());
        return resp;
    }

    private static View button(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void forcedUpgradeOnlyLetsTheUserQuitAndAnIgnoredOptionalOneStaysQuiet() throws Exception {
        BackendServer server = AppRun.server();
        AppRun.freshProcess();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            new OpenUpgradeDialog(activity, check(activity, true)).execute();
            Dialog forced = ShadowDialog.getLatestDialog();
            assertNotNull(button(forced, "退出"));
            assertEquals(null, button(forced, "忽略此版本"));
            forced.dismiss();

            new OpenUpgradeDialog(activity, check(activity, false)).execute();
            Dialog optional = ShadowDialog.getLatestDialog();
            button(optional, "忽略此版本").performClick();
            new OpenUpgradeDialog(activity, resp).execute();
            assertSame(optional, ShadowDialog.getLatestDialog());
        } finally {
            server.stop();
            System.clearProperty("backend.upgrade.version");
            System.clearProperty("backend.upgrade.force");
        }
    }
}
