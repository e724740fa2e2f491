package protection;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

/**
 * Package lookups for the signature check, and the tamper test that the activity and the
 * wallpaper service run at start.
 */
public class SignatureChecker {

	public static PackageInfo getPackageInfo(PackageManager pm, String packageName, int flags) throws PackageManager.NameNotFoundException {
		return pm.getPackageInfo(packageName, flags);
	}

	/**
	 * True while a debugger is attached to the process.
	 */
	public static boolean isTampered() {
		return Debug.isDebuggerConnected();
	}
}
