package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.R;
import app.util.AppUtils;
import app.util.PrefStore;

import com.google.android.material.tabs.TabLayout;
import com.store.Activity.DashboardActivity;
import com.store.CategoryActivity.AboutUsActivity;
import com.store.CategoryActivity.HelpActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Backend;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private DashboardActivity tab(int position) {
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        HomeTest.settle();
        return activity;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private BackendServer.Customer login(BackendServer server) {
        String id = UUID.randomUUID().toString();
        BackendServer.Customer customer = server.addCustomer("Kiran Das", id + "@mail.example", id.substring(0, 10), "C-" + id, "pw");
        PrefStore.setValue(AppUtils.apiTokenKey, customer.token, context);
        return customer;
    }

    @Test
    public void profileFillsFromTheCacheWithoutARequest() throws Exception {
        BackendServer server = Backend.start();
        PrefStore.setValue(AppUtils.fullNameKey, "Cached Name", context);
        PrefStore.setValue(AppUtils.mobilePrefixKey, "9000000001", context);
        PrefStore.setValue(AppUtils.codeKey, "KEY-1", context);
        int before = server.requests.size();
        DashboardActivity activity = tab(2);
        assertEquals("Cached Name", text(activity, R.id.nameInput));
        assertEquals("9000000001", text(activity, R.id.mobileInput));
        assertEquals("KEY-1", text(activity, R.id.TitleInput));
        assertFalse(server.requests.subList(before, server.requests.size()).contains("GET /api/customers/profile"));
    }

    @Test
    public void emptyCacheFetchesTheProfileAndAFailureShowsTheMessage() throws Exception {
        BackendServer.Customer customer = login(Backend.start());
        DashboardActivity activity = tab(2);
        Backend.await(() -> text(activity, R.id.mobileInput).equals(customer.mobile));
        assertEquals(customer.fullName, text(activity, R.id.nameInput));
        assertEquals("Welcome " + customer.fullName, DashboardActivity.welcomeText.getText().toString());
        assertEquals(customer.email, PrefStore.getString(AppUtils.emailKey, "", context));

        // pull to refresh: a failed fetch shows the message and stops the spinner
        PrefStore.setValue(AppUtils.apiTokenKey, "", context);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
        Backend.await(() -> "Unauthorized".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void pickedPictureIsUploadedAndShownAndFailuresSayWhy() throws Exception {
        BackendServer.Customer customer = login(Backend.start());
        PrefStore.setValue(AppUtils.mobilePrefixKey, customer.mobile, context);
        DashboardActivity activity = tab(2);
        activity.findViewById(R.id.profileImage).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent picker = shadow.peekNextStartedActivityForResult().intent;
        File picture = new File(context.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3, 4});
        }
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Backend.await(() -> !PrefStore.getString(AppUtils.profilePicKey, "", context).isEmpty());
        assertTrue(PrefStore.getString(AppUtils.profilePicKey, "", context).startsWith(AppUtils.serverUrl + "/pictures/"));
        assertEquals(4, customer.picture.length);

        // a content uri whose row has no file path column
        Uri picked = Uri.parse("content://photos.example/picked/1");
        BaseCursor noPath = new BaseCursor() {
            boolean closed;
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String column) { return -1; }
            @Override public void close() { closed = true; }
            @Override public boolean isClosed() { return closed; }
        };
        Shadows.shadowOf(activity.getContentResolver()).setCursor(picked, noPath);
        activity.findViewById(R.id.profileImage).performClick();
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(context.getString(R.string.image_not_found, "null"), ShadowToast.getTextOfLatestToast());
        assertTrue(noPath.isClosed());

        // the server refuses the upload
        PrefStore.setValue(AppUtils.apiTokenKey, "", context);
        activity.findViewById(R.id.profileImage).performClick();
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Backend.await(() -> "Unauthorized".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsRowsOpenAboutUsAndHelp() {
        DashboardActivity activity = tab(1);
        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        Class<?>[] screens = {AboutUsActivity.class, HelpActivity.class};
        for (int i = 0; i < screens.length; i++) {
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(screens[i].getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals("About us", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView).getText().toString());
    }

    @Test
    public void aboutUsShowsTheVersionAndOffersEmailAndCall() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("Version 1.0", text(activity, R.id.versionText));
        activity.findViewById(R.id.email).performClick();
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("message/rfc822", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        activity.findViewById(R.id.callPhone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Shadows.shadowOf((Application) context).grantPermissions(Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.callPhone).performClick();
        Intent call = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1800-555-010101", call.getDataString());
    }

    @Test
    public void helpLoadsOnlineGoesBackThroughHistoryAndWarnsOffline() {
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
        android.webkit.WebView webView = activity.findViewById(R.id.webView);
        assertEquals("https://vendor.example/help", Shadows.shadowOf(webView).getLastLoadedUrl());
        Shadows.shadowOf(webView).setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, Shadows.shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(HelpActivity.class).setup();
        assertEquals(context.getString(R.string.noInternet), ShadowToast.getTextOfLatestToast());
    }
}
