/*
 * Reads the installed app's version name and splits a version string into major, minor, iterative
 * and hash parts, keyed by the public constants. The two static helpers share no state, and a
 * caller can pass the result of getApplicationVersion straight to parseVersionInfo.
 */
package com.zebra.connectionmanager.service.versioning;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Helper class for returning different information about the version of the current app

public class AppVersioningHelper {
    private static final String LOG_TAG = AppVersioningHelper.class.getName();

    public static final String VERSION_MAJOR_KEY = "VersionMajor";
    public static final String VERSION_MINOR_KEY = "VersionMinor";
    public static final String VERSION_ITERATIVE_KEY = "VersionIterative";
    public static final String VERSION_HASH_KEY = "VersionHash";

    public static String getApplicationVersion(@NonNull Context applicationContext){
        // Stays "Unknown" when there is no package manager or the package lookup fails.
        String versionRaw = "Unknown";

        PackageManager manager = applicationContext.getApplicationContext().getPackageManager();
        if (manager != null) {
            try {
                PackageInfo info = manager.getPackageInfo(
                        applicationContext.getApplicationContext().getPackageName(), 0);
                versionRaw = info.versionName;
            } catch (PackageManager.NameNotFoundException NAndFExcep) {
                Log.e("Version", "Could not find version number");
            }
        }

        return versionRaw;
    }

    // This is not really futureproof as the format is not guaranteed to stay the same but if it doesn't
    // we can just update it then.
    public static Map<String, String> parseVersionInfo(String rawVersionInfo){
        Map<String, String> versionInfo = new HashMap<>();

        // Null or empty input gives an empty map, never null.
        if( rawVersionInfo == null || rawVersionInfo.length() <= 0){
            return versionInfo;
        }

        // For "1.2.3 (abc)" the groups are "1", "2", "3" and "abc"; the space before the
        // parenthesis is optional.
        String regexPattern = "(\\w+)\\.(\\w+)\\.(\\w+)\\s*\\((\\w+)\\)";
        Pattern p = Pattern.compile(regexPattern);

        Matcher m = p.matcher(rawVersionInfo);

        // find() takes the first match anywhere in the text, so surrounding text is ignored; with
        // no match the map stays empty.
        if (m.find()) {
            versionInfo.put(VERSION_MAJOR_KEY, m.group(1));
            versionInfo.put(VERSION_MINOR_KEY, m.group(2));
            versionInfo.put(VERSION_ITERATIVE_KEY, m.group(3));
            versionInfo.put(VERSION_HASH_KEY, m.group(4));
        }

        return versionInfo;
    }
}
