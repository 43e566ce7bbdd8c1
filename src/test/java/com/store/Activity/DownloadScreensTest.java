/*
 * Checks the six app-download screens, one SCREENS row each, through three states of their action
 * button: Download, then Install once the APK is in Downloads, then Open once the package is
 * installed. Before each test a paid customer is added to the backend and logged in through
 * ForgotPassQ, so PrefStore holds the token and device id that the screens send. A download click
 * fetches a link from the server and hands it to DownloadAppsActivity, which queues the file with
 * DownloadManager.
 */
package com.store.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.Button;
import android.widget.ProgressBar;

import app.R;
import app.util.ApkInstaller;
import app.util.AppUtils;
import app.util.PrefStore;

import com.store.AnynkTask.ForgotPassQ;

import java.io.File;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by login before each test; the Open test compares its token with the extras passed to
     * the launched app.
     */
    private BackendServer.Customer customer;

    /** One row of AppListAdapter's arrays for each screen: as the adapter starts it. */
    static final Object[][] SCREENS = {
            {NewAllAppDownloadActivity.class, R.string.all_app_title_1, AppUtils.protectPackage, AppUtils.antiTheftDashboardActivity, AppUtils.shortCodeAt, 0, R.id.actionButton},
            {ToolsAppDownloadActivity.class, R.string.tools_app_title_1, AppUtils.cameraRecorderPackage, AppUtils.blankActivityU, AppUtils.shortCodeSc, 0, R.id.action_button},
            {NewsAppDownloadActivity.class, R.string.news_app_title_2, AppUtils.testNewsPackage, AppUtils.testNewsMainActivity, AppUtils.shortCodeLn, 1, R.id.download_button},
            {EntertainmentAppDownloadActivity.class, R.string.entertainment_app_title_1, AppUtils.youtubePackage, AppUtils.blankActivityY, AppUtils.shortCodeYt, 0, R.id.download_button},
            {HealthAppDownloadActivity.class, R.string.health_app_title_2, AppUtils.meditationPackage, AppUtils.meditationActivity, AppUtils.shortCodeMa, 1, R.id.actionButton},
            {GamesAppDownloadActivity.class, R.string.soon_app_title_1, "com.example.bounce", "", AppUtils.shortCodeBcg, 0, R.id.download_button},
    };
    /**
     * The same short codes as column 4, in row order; each becomes the APK name in the expected
     * link, serverUrl + "/apk/" + code + ".apk".
     */
    static final String[] CODES = {AppUtils.shortCodeAt, AppUtils.shortCodeSc, AppUtils.shortCodeLn, AppUtils.shortCodeYt, AppUtils.shortCodeMa, AppUtils.shortCodeBcg};

    @Before
    public void login() throws Exception {
        BackendServer server = Backend.start();
        // A random id gives a fresh email, a value made of its first ten characters and a code
        // built from it, so runs do not collide with customers already on the backend.
        String id = UUID.randomUUID().toString();
        customer = server.addCustomer("Mira", id + "@mail.example", id.substring(0, 10), "C-" + id, "pw");
        // categories 2-5 are closed to a trial customer: this one is paid, and logs in as the app does
        server.makePaid(customer);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Verifying with device id "imei-1" stores the session, and the Open test later expects
        // that same id in the launch extras.
        new ForgotPassQ(new ProgressBar(host), host).execute("https://store-api.shop.example/api/customers/verify-code",
                customer.email, customer.code, "Pixel", "imei-1", "15");
        Backend.await(() -> Shadows.shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(), Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("NO", PrefStore.getString("is_free", "", context));
    }

    static ActivityController<? extends Activity> start(Object[] row) {
        // The Url extra is fixed, yet the link asserted later depends on the row's short code, so
        // the download link does not come from this extra; column 1 fills both Name and Dis.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) row[0]);
        intent.putExtra("Name", (int) row[1]);
        intent.putExtra("Dis", (int) row[1]);
        intent.putExtra("App", (String) row[2]);
        intent.putExtra("Url", "http://apps.example/MobileApps/new/apk/x.apk");
        intent.putExtra("className", (String) row[3]);
        intent.putExtra("gifImage", R.drawable.all_app_icon_1);
        intent.putExtra("position", (int) row[5]);
        intent.putExtra("appName", (String) row[4]);
        @SuppressWarnings("unchecked")
        Class<Activity> type = (Class<Activity>) row[0];
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void downloadFetchesTheLinkThenInstallOpensTheDownloadsPicker() throws Exception {
        for (int i = 0; i < SCREENS.length; i++) {
            ActivityController<? extends Activity> controller = start(SCREENS[i]);
            Activity activity = controller.get();
            Button button = activity.findViewById((int) SCREENS[i][6]);
            assertEquals(context.getString(R.string.download), button.getText().toString());
            button.performClick();
            ShadowActivity shadow = Shadows.shadowOf(activity);
            // The click fetches the link off the main thread, and the test waits until
            // DownloadAppsActivity has been started with it.
            Backend.await(() -> shadow.peekNextStartedActivity() != null);
            Intent started = shadow.getNextStartedActivity();
            String url = started.getStringExtra("downloadUrl");
            assertEquals(DownloadAppsActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(AppUtils.serverUrl + "/apk/" + CODES[i] + ".apk", url);

            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            dir.mkdirs();
            // Creates the file named by the link's last segment in Downloads; pausing and resuming
            // makes the screen check again, which switches the button to Install.
            new File(dir, ApkInstaller.extractFileName(url)).createNewFile();
            controller.pause().resume();
            assertEquals(context.getString(R.string.install), button.getText().toString());
            button.performClick();
            String action = shadow.getNextStartedActivity().getAction();
            // Install opens either a document-tree picker or a chooser, and either action passes.
            assertTrue(action, action.equals(Intent.ACTION_OPEN_DOCUMENT_TREE) || action.equals(Intent.ACTION_CHOOSER));
        }
    }

    @Test
    public void refusalShowsTheServersMessage() throws Exception {
        // An empty token makes the server refuse. The wait skips the screen's own downloading and
        // download-started toasts to reach the reply, which must mention logging in or read
        // Unauthorized, and no activity may be started.
        PrefStore.setValue(AppUtils.apiTokenKey, "", context);
        for (Object[] row : SCREENS) {
            ShadowToast.reset();
            Activity activity = start(row).get();
            ((Button) activity.findViewById((int) row[6])).performClick();
            Backend.await(() -> ShadowToast.getTextOfLatestToast() != null
                    && !ShadowToast.getTextOfLatestToast().equals(context.getString(R.string.downloading))
                    && !ShadowToast.getTextOfLatestToast().equals(context.getString(R.string.download_started)));
            String toast = ShadowToast.getTextOfLatestToast();
            assertTrue(toast, toast.contains("log in") || toast.equals("Unauthorized"));
            assertTrue(Shadows.shadowOf(activity).peekNextStartedActivity() == null);
        }
    }

    @Test
    public void installedAppOpensWithTheSessionExtras() {
        for (Object[] row : SCREENS) {
            // Each package is registered with the shadow package manager together with a launcher
            // activity, so the screen shows Open.
            PackageInfo info = new PackageInfo();
            info.packageName = (String) row[2];
            Shadows.shadowOf(context.getPackageManager()).installPackage(info);
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage((String) row[2]);
            android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
            resolve.activityInfo = new android.content.pm.ActivityInfo();
            resolve.activityInfo.packageName = (String) row[2];
            resolve.activityInfo.name = row[2] + ".Main";
            Shadows.shadowOf(context.getPackageManager()).addResolveInfoForIntent(launcher, resolve);
            Activity activity = start(row).get();
            Button button = activity.findViewById((int) row[6]);
            assertEquals(context.getString(R.string.open), button.getText().toString());
            button.performClick();
            Intent opened = Shadows.shadowOf(activity).getNextStartedActivity();
            assertNotNull(row[0].toString(), opened);
            // A row with no activity name opens by package only; the others open the named
            // component with the device id, the customer's token and ORG_ID as extras.
            if (((String) row[3]).isEmpty()) {
                assertEquals(row[2], opened.getPackage());
                continue;
            }
            assertEquals(row[3], opened.getComponent().getClassName());
            assertEquals("imei-1", opened.getStringExtra("imei"));
            assertEquals(customer.token, opened.getStringExtra("token"));
            assertEquals(AppUtils.ORG_ID, opened.getStringExtra("orgId"));
        }
    }

    @Test
    public void downloadAppsActivityEnqueuesIntoDownloads() {
        String url = "http://127.0.0.1:9/apk/AT.apk";
        Activity activity = Robolectric.buildActivity(DownloadAppsActivity.class,
                new Intent(context, DownloadAppsActivity.class).putExtra("downloadUrl", url)).setup().get();
        // The activity queues the request and finishes at once; the last queued request must carry
        // the URL and a destination ending in Downloads/AT.apk, the file name taken from the URL.
        assertTrue(activity.isFinishing());
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = Shadows.shadowOf(Shadows.shadowOf(manager).getRequest(Shadows.shadowOf(manager).getRequestCount() - 1));
        assertEquals(url, request.getUri().toString());
        assertTrue(request.getDestination().toString().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/AT.apk"));
    }
}
