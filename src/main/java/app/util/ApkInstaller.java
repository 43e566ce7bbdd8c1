/*
 * Helpers for installing APKs. isPackageInstalled asks the PackageManager whether a package is
 * present. extractFileName and isFileInDownloads turn a URL into a file name and check that name
 * in the public Downloads directory. openApkFromDownloads opens the system folder picker under
 * request code 1111, so the calling Activity must handle that code in its result callback.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.widget.Toast;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class ApkInstaller {

   

    // Function to check if a package is installed by its package name
    public static boolean isPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            // Only the lookup's success matters and the returned PackageInfo is discarded; a
            // missing package surfaces as NameNotFoundException, which maps to false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    // Method to open an APK file from the Downloads directory with user permission
    public static void openApkFromDownloads(Context context, String apkName) {
        if (isFileInDownloads(apkName)) {
            openDownloadsFolderPicker(context);
        } else {
            Toast.makeText(context, "APK file not found in Downloads", Toast.LENGTH_SHORT).show();
        }
    }

    // Method to extract the APK file name from a given URL or path
    public static String extractFileName(String input) {
        // The greedy .* pushes the group past the last slash, so "a/b/App.apk" yields "App.apk";
        // input without a slash, or ending in one, gives null.
        String regex = ".*/([^/]+)$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return null;
        }
    }

    // Method to check if the APK file is in the Downloads directory
    public static boolean isFileInDownloads(String apkName) {
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Only the top level of Downloads is checked, by exact name; subfolders are not searched.
        File file = new File(directory, apkName);
        return file.exists();
    }

    // Method to launch Downloads folder picker to get user permission and access the downloads directory
    public  static void openDownloadsFolderPicker(Context context) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // EXTRA_INITIAL_URI exists from API 26, so older devices open the picker at its default
        // location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri initialUri = DocumentsContract.buildRootUri(
                    "com.android.externalstorage.documents", "primary:" + Environment.DIRECTORY_DOWNLOADS);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, initialUri);
        }
        ((Activity) context).startActivityForResult(intent, 1111);
    }


}
