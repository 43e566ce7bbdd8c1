/*
 * Drives the account screens end to end in Robolectric: the registration links, the payment page
 * and the key it returns, the support call, the terms and privacy pages, the sign-up and
 * forgot-password screens, and the registration and recovery tasks. Screens that talk to a server
 * use a customer obtained through customer(Backend.start()). Each test then waits with
 * Backend.await until a toast or a started activity shows that the worker thread has finished.
 * Helpers shared with LockAndRegisterTest type text, click dialog buttons and read the class of
 * the next started activity. Login state is read back through PrefStore keys.
 */
package com.store.Activity;

import static com.store.Activity.LockAndRegisterTest.clickDialogButton;
import static com.store.Activity.LockAndRegisterTest.customer;
import static com.store.Activity.LockAndRegisterTest.started;
import static com.store.Activity.LockAndRegisterTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.R;
import app.util.AppUtils;
import app.util.PrefStore;

import com.store.AnynkTask.ForgotPasswordAsynk;
import com.store.AnynkTask.RegistrationAsynk;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the message view of the most recently shown dialog, so it only works after a dialog
     * has been shown.
     */
    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Waits until the latest toast equals the given text, so checks on work done off the main
     * thread do not race it.
     */
    private static void awaitToast(String text) throws InterruptedException {
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void boughtKeyFillsTheFormAndFailureOrCancelSayWhy() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(register);
        // Takes the activity started while the screen was being set up, so the next read sees only
        // what the link click starts.
        shadow.getNextStartedActivity();
        register.findViewById(R.id.linkView).performClick();
        // The payment page is opened for a result with request code 100, and payment.intent is
        // reused below to deliver results back to the register screen.
        ShadowActivity.IntentForResult payment = shadow.getNextStartedActivityForResult();
        assertEquals(PaymentGateway.class.getName(), payment.intent.getComponent().getClassName());
        assertEquals(100, payment.requestCode);

        // Built separately because Robolectric does not launch started activities, so the page's
        // WebView client is driven by hand.
        Activity gateway = Robolectric.buildActivity(PaymentGateway.class).setup().get();
        WebView page = gateway.findViewById(R.id.payment_web_view);
        assertEquals("https://paygateway.example/index.php/api/getCodeOnlineView", Shadows.shadowOf(page).getLastLoadedUrl());
        // Ordinary gateway pages stay inside the WebView.
        assertFalse(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://paygateway.example/pay"));
        // A finished URL containing response_success returns the text after "?" as the key (here
        // KEY-77) with response "success", and the page finishes.
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, "https://paygateway.example/response_success?KEY-77");
        Intent result = Shadows.shadowOf(gateway).getResultIntent();
        assertTrue(gateway.isFinishing());
        assertEquals("success", result.getStringExtra("response"));

        // Delivering that result fills keyInput with KEY-77 and shows a dialog whose message is
        // the keyLabel string, " : " and the key.
        shadow.receiveResult(payment.intent, Activity.RESULT_OK, result);
        assertEquals("KEY-77", ((TextView) register.findViewById(R.id.keyInput)).getText().toString());
        assertEquals(context.getString(R.string.keyLabel) + " : KEY-77", dialogMessage());
        String[] responses = {"failure", "cancel"};
        int[] messages = {R.string.registrationFailed, R.string.registrationCancelled};
        // Each other response gets its own dialog message: "failure" gives registrationFailed and
        // "cancel" gives registrationCancelled.
        for (int i = 0; i < responses.length; i++) {
            shadow.receiveResult(payment.intent, Activity.RESULT_OK, new Intent().putExtra("response", responses[i]));
            assertEquals(context.getString(messages[i]), dialogMessage());
        }
    }

    @Test
    public void callSupportConfirmsThenOpensTheDialer() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Shadows.shadowOf(register).getNextStartedActivity();
        register.findViewById(R.id.callView).performClick();
        // The call link asks for confirmation first, and only the positive button starts the dial
        // intent with the support number as a tel: URI.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent dial = Shadows.shadowOf(register).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:1800-555-0100", dial.getDataString());
    }

    @Test
    public void termsAndPrivacyPagesLoadWithTheirTitlesAndGoBack() {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        Shadows.shadowOf(register).getNextStartedActivity();
        int[] links = {R.id.termsView, R.id.privacyView};
        String[] titles = {"Terms & Conditions", "Privacy Policy"};
        String[] urls = {"http://terms.example/terms/Term&Condition.html", "https://policies.example/privacy-policy"};
        for (int i = 0; i < links.length; i++) {
            register.findViewById(links[i]).performClick();
            Intent intent = Shadows.shadowOf(register).getNextStartedActivity();
            // The terms link opens PrivacyPolicyActivity and the privacy link opens PrivacyPolicy;
            // the double cast lets both fit Class<Activity> for buildActivity.
            @SuppressWarnings("unchecked")
            Class<Activity> type = (Class<Activity>) (Class<?>) (i == 0 ? PrivacyPolicyActivity.class : PrivacyPolicy.class);
            Activity page = Robolectric.buildActivity(type, intent).setup().get();
            WebView web = page.findViewById(R.id.policy_web_view);
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
            assertEquals(urls[i], Shadows.shadowOf(web).getLastLoadedUrl());
            // With history available, back steps the WebView back one page instead of finishing
            // the screen, so each freshly built page records exactly one goBack.
            Shadows.shadowOf(web).setCanGoBack(true);
            page.onBackPressed();
            assertEquals(1, Shadows.shadowOf(web).getGoBackInvocations());
            assertFalse(page.isFinishing());
        }
    }

    @Test
    public void signUpWithAKnownCodeLogsInAndAnUnknownOneIsRefused() throws Exception {
        BackendServer.Customer customer = customer(Backend.start());
        Activity signUp = Robolectric.buildActivity(AndroidRegisterActivity.class).setup().get();
        type(signUp, R.id.email_input, customer.email);
        // An unknown code is refused with a toast and nothing is started; the same screen then
        // retries with the customer's real code.
        type(signUp, R.id.code_input, "NO-SUCH-CODE");
        Shadows.shadowOf(signUp).setCurrentFocus(signUp.findViewById(R.id.email_input));
        signUp.findViewById(R.id.verify_button).performClick();
        awaitToast("Invalid code");

        type(signUp, R.id.code_input, customer.code);
        signUp.findViewById(R.id.verify_button).performClick();
        Backend.await(() -> Shadows.shadowOf(signUp).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(), started(signUp));
        // A successful verify stores the customer's token and full name and sets is_free to "YES".
        assertEquals(customer.token, PrefStore.getString(AppUtils.apiTokenKey, "", context));
        assertEquals(customer.fullName, PrefStore.getString(AppUtils.fullNameKey, "", context));
        assertEquals("YES", PrefStore.getString("is_free", "", context));
    }

    @Test
    public void forgotPasswordSendsACodeToKnownEmailsAndVerifyLogsIn() throws Exception {
        BackendServer.Customer customer = customer(Backend.start());
        Activity forgot = Robolectric.buildActivity(AndroidQForgotPasswordActivity.class).setup().get();
        Shadows.shadowOf(forgot).setCurrentFocus(forgot.findViewById(R.id.email_input));
        // An unregistered email gets a refusal toast naming that email, while a known one gets a
        // code sent to it.
        type(forgot, R.id.email_input, "nobody@mail.example");
        forgot.findViewById(R.id.send_code_button).performClick();
        awaitToast("No customer is registered with nobody@mail.example");
        type(forgot, R.id.email_input, customer.email);
        forgot.findViewById(R.id.send_code_button).performClick();
        awaitToast("A verification code was sent to " + customer.email);

        type(forgot, R.id.code_input, customer.code);
        forgot.findViewById(R.id.verify_button).performClick();
        // Verifying the emailed code logs in: isLoginKey holds "LoggedIN" and codeKey holds the
        // code.
        Backend.await(() -> Shadows.shadowOf(forgot).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(), started(forgot));
        assertEquals("LoggedIN", PrefStore.getString(AppUtils.isLoginKey, "", context));
        assertEquals(customer.code, PrefStore.getString(AppUtils.codeKey, "", context));
    }

    @Test
    public void olderForgotPasswordShowsTheServersMessage() throws Exception {
        BackendServer.Customer customer = customer(Backend.start());
        // The older screen sends the stored token and lock password; with no email typed, the
        // server's message comes back as a toast and the screen finishes.
        PrefStore.setValue(AppUtils.apiTokenKey, customer.token, context);
        PrefStore.setValue(AppUtils.lockKey, "2468", context);
        Activity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        forgot.findViewById(R.id.submit).performClick();
        awaitToast("The password was sent to " + customer.email);
        assertTrue(forgot.isFinishing());

        // the typed email goes with the request, and the server refuses one that isn't the customer's
        Activity typed = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(typed, R.id.email_input, "someone@mail.example");
        typed.findViewById(R.id.submit).performClick();
        awaitToast("No customer is registered with someone@mail.example");
        assertFalse(typed.isFinishing());

        // with no lock password stored, none is sent
        PrefStore.setValue(AppUtils.lockKey, null, context);
        Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get().findViewById(R.id.submit).performClick();
        // Without a lock password the reply mentions "details" instead of "password".
        awaitToast("The details were sent to " + customer.email);
    }

    @Test
    public void paymentPageClosesOnBackOrWhenThePageFails() {
        PaymentGateway gateway = Robolectric.buildActivity(PaymentGateway.class).setup().get();
        WebView page = gateway.findViewById(R.id.payment_web_view);
        // Keys other than back leave the page open.
        gateway.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // An error on a sub-resource such as an image is ignored; only a main-frame error finishes
        // the page, with an empty response in the result.
        Shadows.shadowOf(page).getWebViewClient().onReceivedError(page, request(false), null);
        assertFalse(gateway.isFinishing());
        Shadows.shadowOf(page).getWebViewClient().onReceivedError(page, request(true), null);
        assertTrue(gateway.isFinishing());
        assertEquals("", Shadows.shadowOf(gateway).getResultIntent().getStringExtra("response"));

        PaymentGateway back = Robolectric.buildActivity(PaymentGateway.class).setup().get();
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(back.isFinishing());
    }

    /**
     * Minimal request for an image on the gateway; only isForMainFrame differs between calls.
     */
    private static WebResourceRequest request(boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("https://paygateway.example/logo.png"); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        };
    }

    @Test
    public void registrationAndForgotPasswordTasksLogInOrShowTheMessage() throws Exception {
        BackendServer server = Backend.start();
        // A bare Activity hosts the tasks, and the ProgressBar and TextView give them a progress
        // view and a submit view to update.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressBar progress = new ProgressBar(host);
        TextView submit = new TextView(host);
        // A random email and a mobile taken from its hash make the customer new on every run; the
        // mobile is "9" followed by the digits of the absolute hash.
        String email = UUID.randomUUID() + "@mail.example";
        String[] form = {"9" + Math.abs(email.hashCode()), "8000000003", email, "pw", "KEY-" + email, "imei-5",
                "android 15", "Pixel", "0.0", "0.0", "", "Ravi Kumar"};
        // Registration logs in, storing form[5] under imeiKey and the last field under
        // fullNameKey; sending the same form again is refused as already registered.
        new RegistrationAsynk(progress, host, submit).execute(form);
        Backend.await(() -> Shadows.shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(), started(host));
        assertEquals("imei-5", PrefStore.getString(AppUtils.imeiKey, "", context));
        assertEquals("Ravi Kumar", PrefStore.getString(AppUtils.fullNameKey, "", context));
        new RegistrationAsynk(progress, host, submit).execute(form);
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("already registered"));

        String url = "https://vendor.example/index.php/api/forgot_password";
        // Recovery by mobile form[0] and device id logs in only when the device matches the
        // registered one, and it stores the key form[4] under codeKey.
        new ForgotPasswordAsynk(progress, host).execute(url, form[0], "imei-5");
        Backend.await(() -> Shadows.shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(), started(host));
        assertEquals("KEY-" + email, PrefStore.getString(AppUtils.codeKey, "", context));
        new ForgotPasswordAsynk(progress, host).execute(url, form[0], "other device");
        awaitToast("No customer has this mobile and device");

        // Port 1 on loopback serves as the unreachable server. After the reset exactly two toasts
        // must be shown, the latest starting with "Exception 2".
        AppUtils.serverUrl = "http://127.0.0.1:1";
        ShadowToast.reset();
        new ForgotPasswordAsynk(progress, host).execute(url, form[0], "imei-5");
        // an unreachable server: the worker's toast goes to the main thread, nothing crashes
        Backend.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Exception 2"));
        assertEquals(2, ShadowToast.shownToastCount());

        // a reply without "response" ends the wait with its message
        HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        plain.createContext("/", exchange -> {
            byte[] reply = "{\"message\":\"Service unavailable\"}".getBytes();
            exchange.sendResponseHeaders(503, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        plain.start();
        AppUtils.serverUrl = "http://127.0.0.1:" + plain.getAddress().getPort();
        // Submit is disabled first, so the assertion below shows that the task re-enabled it and
        // hid the progress bar.
        submit.setEnabled(false);
        new RegistrationAsynk(progress, host, submit).execute(form);
        awaitToast("Service unavailable");
        assertEquals(View.GONE, progress.getVisibility());
        assertTrue(submit.isEnabled());
        plain.stop(0);
        // serverUrl was repointed twice above, and Backend.start is called again before the test
        // ends, as the other tests begin by calling it.
        Backend.start();
    }
}
