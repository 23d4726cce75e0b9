/*
 * Reads the installed app's version name and turns dotted version strings into integers so
 * versions can be compared as numbers. getLocalVersion returns "0" when the package is not
 * installed.
 */
package com.dalleto.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class LocalUtil {
    private static final String TAG = "LocalUtil";

    /**
     * 获取本地版本号
     *
     * @param context 上下文对象
     * @return 以String类型的形式返回版本号
     */
    public static String getLocalVersion(Context context) {

        try {
            PackageManager manager = context.getPackageManager();
            // Looks up a fixed package name rather than the caller's own package, so it reports
            // the version of that package.
            PackageInfo info = manager.getPackageInfo("com.dalleto.smartgrain", 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(TAG, "版本名称不存在");
        } catch (NumberFormatException e) {
            Log.d(TAG, "版本名称格式化异常");
        }
        return "0";
    }

    /**
     * 将服务器版本号转换成int型
     *
     * @param currentVersion
     * @return
     */
    public static int convertIntVersion(String currentVersion) {
        String newCurVersion = currentVersion.replace(".", "");
        // Dots are removed and the digit count decides the scale: "1.2" becomes 12 and then 120,
        // while "1.2.3" becomes 123. Any other length gives 0, and non-digit characters make
        // parseInt throw NumberFormatException.
        if (newCurVersion.length() == 2) {
            return Integer.parseInt(newCurVersion) * 10;
        } else if (newCurVersion.length() == 3) {
            return Integer.parseInt(newCurVersion);
        } else {
            return 0;
        }
    }
}
