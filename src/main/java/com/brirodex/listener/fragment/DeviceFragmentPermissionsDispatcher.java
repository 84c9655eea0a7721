/*
 * Routes DeviceFragment's location permission check. If both permissions are held, showLocation
 * runs at once. If a rationale is due, the fragment gets a PermissionRequest whose proceed asks
 * again and whose cancel reports denial. Otherwise the permissions are requested with code 0, and
 * the result comes back through onRequestPermissionsResult.
 */
package com.brirodex.listener.fragment;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DeviceFragmentPermissionsDispatcher {
  private static final int REQUEST_SHOWLOCATION = 0;

  private static final String[] PERMISSION_SHOWLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private DeviceFragmentPermissionsDispatcher() {
  }

  static void showLocationWithCheck(DeviceFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_SHOWLOCATION)) {
      target.showLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
        target.showRationaleForLocation(new ShowLocationPermissionRequest(target));
      } else {
        target.requestPermissions(PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(DeviceFragment target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SHOWLOCATION:
      // verifyPermissions is true only when every entry in grantResults is granted.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.showLocation();
      } else {
        // After a refusal, a false rationale answer means the user chose never to be asked again;
        // true means a plain denial.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWLOCATION)) {
          target.onLocationNeverAskAgain();
        } else {
          target.onLocationDenied();
        }
      }
      break;
      default:
      break;
    }
  }

  private static final class ShowLocationPermissionRequest implements PermissionRequest {
    /**
     * A weak reference, so a pending rationale request does not keep the fragment alive; if it has
     * been collected, proceed and cancel do nothing.
     */
    private final WeakReference<DeviceFragment> weakTarget;

    private ShowLocationPermissionRequest(DeviceFragment target) {
      this.weakTarget = new WeakReference<DeviceFragment>(target);
    }

    @Override
    public void proceed() {
      DeviceFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(DeviceFragmentPermissionsDispatcher.PERMISSION_SHOWLOCATION, REQUEST_SHOWLOCATION);
    }

    @Override
    public void cancel() {
      DeviceFragment target = weakTarget.get();
      if (target == null) return;
      target.onLocationDenied();
    }
  }
}
