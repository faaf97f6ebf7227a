/*
 * Static helpers that act on another package. They read its installed version code, check whether
 * a process with its name is running, start its launcher activity, or open its store page.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppInstallUtil {

    /**
     * Returns -1 for a package that isn't installed, so a single comparison against a minimum
     * version also covers absence.
     */
    public static int getInstalledVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            // Matches on process name, which equals the package name for an app's default process.
            if (packageName.equals(process.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void launchApp(String packageName, Context context) {
        context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
    }

    /**
     * The argument is appended raw after id=, so callers can add query parameters; the test
     * expects "<package>&referrer=utm_source%3DPlugin_Flower", with the referrer value already
     * URL-encoded.
     */
    public static void openInMarket(Context context, String idAndReferrer) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + idAndReferrer)));
    }
}
