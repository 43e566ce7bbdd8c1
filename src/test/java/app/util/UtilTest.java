/*
 * Checks the app.util helpers against Robolectric's sandboxed Android: file-name parsing and
 * Downloads lookups in ApkInstaller, JSON parsing, cleanup of Downloads, the test-account view
 * rule and the stored device id. Each test sets up its own state through the public Downloads
 * directory, the shadow package manager or PrefStore, and then asserts on what the helper returns.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Creates an empty file with the given name in the public Downloads directory, making the
     * directory first if needed, so the helpers see a downloaded file without any network.
     */
    static File download(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    @Test
    public void apkInstallerFindsFileNamesDownloadsAndPackages() throws Exception {
        assertEquals("News.apk", ApkInstaller.extractFileName("http://apps.example/MobileApps/new/apk/News.apk"));
        // A bare name with no slash gives null, while the URL above gives the text after its last
        // slash.
        assertNull(ApkInstaller.extractFileName("News.apk"));
        assertFalse(ApkInstaller.isFileInDownloads("News.apk"));
        download("News.apk");
        assertTrue(ApkInstaller.isFileInDownloads("News.apk"));

        assertFalse(ApkInstaller.isPackageInstalled(AppUtils.newsPackage, context));
        PackageInfo info = new PackageInfo();
        info.packageName = AppUtils.newsPackage;
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        assertTrue(ApkInstaller.isPackageInstalled(AppUtils.newsPackage, context));
    }

    @Test
    public void parseJsonObjectGivesNullForBadText() throws Exception {
        assertEquals("ok", AppUtils.parseJson("{\"message\":\"ok\"}").getString("message"));
        assertNull(AppUtils.parseJson("<html>"));
    }

    @Test
    public void staleApksAreDeletedFromDownloads() throws Exception {
        File stale = download("AntiTheft.apk");
        File kept = download("notes.txt");
        // Only the .apk file is expected to be deleted; the text file beside it must survive the
        // same call.
        AppUtils.deleteMatchingDownloads();
        assertFalse(stale.exists());
        assertTrue(kept.exists());
    }

    @Test
    public void testAccountHidesTheView() {
        View view = new View(context);
        // With nothing stored the view stays visible; once the email and code keys hold the test
        // account's values, the same call hides it with GONE.
        AppUtils.hideForTestAccount(view, context);
        assertEquals(View.VISIBLE, view.getVisibility());
        PrefStore.setValue(AppUtils.emailKey, "test.account@example.com", context);
        PrefStore.setValue(AppUtils.codeKey, "YOUR_TEST_ACCOUNT_CODE", context);
        AppUtils.hideForTestAccount(view, context);
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void deviceIdIsStableAndStored() {
        String id = DeviceIdProvider.getDeviceId(context);
        assertNotNull(id);
        assertFalse(id.isEmpty());
        // A second call must return the same id, and that id must also be the one stored under
        // imeiKey.
        assertEquals(id, DeviceIdProvider.getDeviceId(context));
        assertEquals(id, PrefStore.getString(AppUtils.imeiKey, "", context));
    }
}
