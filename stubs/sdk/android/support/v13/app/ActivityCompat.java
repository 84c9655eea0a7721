// Stand-in for support-v13's ActivityCompat: everything comes from support-v4's ActivityCompat.
package android.support.v13.app;

public class ActivityCompat extends android.support.v4.app.ActivityCompat {
    protected ActivityCompat() {
    }
}
