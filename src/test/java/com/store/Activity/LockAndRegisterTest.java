/*
 * Drives the lock, splash and registration screens under Robolectric and checks the toasts they
 * show, the screen they open next and the preferences they store. Screens read their state from
 * PrefStore keys that the test writes first, so each setValue must come before the buildActivity
 * it is meant to affect. Tests that reach the server call Backend.start, which returns one server
 * for the whole run, so customers get UUID-based emails and mobiles to keep them from clashing.
 */
package com.store.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.R;
import app.util.AppUtils;
import app.util.PrefStore;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LockAndRegisterTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Pops the next intent the activity started and names it: the target class when the intent has
     * a component, else its action, or null when nothing was started. Because it pops, a second
     * call returns the intent after that one.
     */
    static String started(Activity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Presses a button of the latest dialog, which must be an androidx AlertDialog; which is a
     * constant such as BUTTON_POSITIVE. Idling the main looper afterwards runs whatever the click
     * posted, so its effects are visible on return.
     */
    static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void lockScreenUnlocksOnlyWithTheStoredPassword() {
        Activity open = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        assertEquals(SplashScreenActivity.class.getName(), started(open));
        assertTrue(open.isFinishing());

        PrefStore.setValue(AppUtils.lockKey, "2468", context);
        Activity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // Entries and toasts pair by index: empty input gives emptyPassword, 1357 gives
        // wrongPassword, and the stored 2468 gives no toast at all, shown by null.
        String[] entries = {"", "1357", "2468"};
        String[] toasts = {context.getString(R.string.emptyPassword), context.getString(R.string.wrongPassword), null};
        for (int i = 0; i < entries.length; i++) {
            // The reset is what lets the third entry expect null; without it the second entry's
            // wrongPassword toast would still be the latest.
            ShadowToast.reset();
            type(lock, R.id.passwordInput, entries[i]);
            lock.findViewById(R.id.unlockButton).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(SplashScreenActivity.class.getName(), started(lock));
    }

    @Test
    public void forgotLockPasswordSendsItToTheRegisteredEmail() throws Exception {
        BackendServer.Customer customer = customer(Backend.start());
        // The server answers 401 on send_customer_details unless a matching Bearer token is sent,
        // so the token must be stored before the click.
        PrefStore.setValue(AppUtils.apiTokenKey, customer.token, context);
        PrefStore.setValue(AppUtils.lockKey, "2468", context);
        Activity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        lock.findViewById(R.id.forgotPassword).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // BackendServer gives this text on send_customer_details when the request's payload holds
        // a password; the reply comes from another thread, hence the await before it.
        assertEquals("The password was sent to " + customer.email, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void splashOpensRegisterWhichGoesOnWhenLoggedIn() {
        assertEquals(RegisterActivity.class.getName(), started(Robolectric.buildActivity(SplashScreenActivity.class).setup().get()));
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // No permissions are granted here, so the first intent is the platform's permission
        // request; it has no component, so started gives its action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(register));
        PrefStore.setValue(AppUtils.isLoginKey, "LoggedIN", context);
        assertEquals(DashboardActivity.class.getName(), started(Robolectric.buildActivity(RegisterActivity.class).setup().get()));
    }

    /**
     * Adds a customer straight to the server, with a token but no registration. The email is the
     * UUID at mail.example, the mobile is 9 followed by the absolute hash of the UUID (a hash of
     * 123456 gives 9123456), and the code is KEY- plus the UUID.
     */
    static BackendServer.Customer customer(BackendServer server) {
        String id = UUID.randomUUID().toString();
        return server.addCustomer("Noor Ali", id + "@mail.example", "9" + Math.abs(id.hashCode()), "KEY-" + id, "pw");
    }

    private Activity fillForm(String email, String phone) {
        // Every field gets a valid value and the terms box is ticked, so a test can break one
        // field at a time and see only that field's check.
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.nameInput, "Lena Roy");
        type(register, R.id.phoneInput, phone);
        type(register, R.id.alternatePhoneInput, "8000000002");
        type(register, R.id.emailInput, email);
        type(register, R.id.passwordInput, "secret");
        type(register, R.id.confirmPasswordInput, "secret");
        type(register, R.id.keyInput, "KEY-" + email);
        ((CheckBox) register.findViewById(R.id.termsCheckBox)).setChecked(true);
        return register;
    }

    @Test
    public void formChecksComeInTheirOrder() {
        // Each row holds a field, a bad value and the expected toast. The field gets the bad
        // value, submit is pressed, and the toast must be that row's message.
        Activity register = fillForm("lena@mail.example", "9000000001");
        Object[][] steps = {
                {R.id.nameInput, "", R.string.nameRequired}, {R.id.phoneInput, "", R.string.phoneRequired},
                {R.id.phoneInput, "12345", R.string.phoneInvalidLength}, {R.id.alternatePhoneInput, "", R.string.altPhoneRequired},
                {R.id.alternatePhoneInput, "123", R.string.altPhoneInvalidLength}, {R.id.emailInput, "lena@", R.string.emailInvalid},
                {R.id.passwordInput, "", R.string.passwordRequired}, {R.id.confirmPasswordInput, "", R.string.confirmPasswordRequired},
                {R.id.confirmPasswordInput, "other", R.string.passwordMismatch}, {R.id.keyInput, "", R.string.keyRequired},
        };
        for (Object[] step : steps) {
            // The good value is saved and put back after the click; otherwise every later row
            // would still fail on this field and never show its own toast.
            String before = ((EditText) register.findViewById((int) step[0])).getText().toString();
            type(register, (int) step[0], (String) step[1]);
            register.findViewById(R.id.submitView).performClick();
            assertEquals(context.getString((int) step[2]), ShadowToast.getTextOfLatestToast());
            type(register, (int) step[0], before);
        }
        ((CheckBox) register.findViewById(R.id.termsCheckBox)).setChecked(false);
        register.findViewById(R.id.submitView).performClick();
        assertEquals(context.getString(R.string.termsNotAccepted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationWithALocationFixLogsInOnTrialAndADuplicateIsRefused() throws Exception {
        BackendServer server = Backend.start();
        Shadows.shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        String email = UUID.randomUUID() + "@mail.example";
        // The phone is 9111 plus six digits taken from the email's hash, and it has to be unique
        // because the server also refuses a repeated mobile: a remainder of -42 gives 9111000042.
        Activity register = fillForm(email, String.format("9111%06d", Math.abs(email.hashCode() % 1000000)));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(18.52);
        fix.setLongitude(73.85);
        Shadows.shadowOf(locations).simulateLocation(fix);
        type(register, R.id.emailInput, customer(server).email);
        register.findViewById(R.id.submitView).performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("already registered"));
        // peek leaves the intent queue untouched; null shows that the refusal opened no screen.
        assertNull(Shadows.shadowOf(register).peekNextStartedActivity());

        type(register, R.id.emailInput, email);
        register.findViewById(R.id.submitView).performClick();
        // peek keeps the intent queued so that started can pop it on the next line.
        Backend.await(() -> Shadows.shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(DashboardActivity.class.getName(), started(register));
        assertEquals("LoggedIN", PrefStore.getString(AppUtils.isLoginKey, "", context));
        assertEquals("KEY-" + email, PrefStore.getString(AppUtils.codeKey, "", context));
        assertEquals("YES", PrefStore.getString("is_free", "", context));
        assertEquals("Lena Roy", PrefStore.getString(AppUtils.fullNameKey, "", context));
        // The default none makes an empty result prove that the key was written rather than
        // missing.
        assertEquals("", PrefStore.getString(AppUtils.imeiKey, "none", context));
        // The record is found by email, ignoring case; null here would mean the registration never
        // reached the server.
        BackendServer.Customer stored = server.customer(email);
        assertEquals(stored.token, PrefStore.getString(AppUtils.apiTokenKey, "", context));
        // the host has no geocoder: the fix is sent without an address
        assertEquals("18.52", stored.latitude);
        assertEquals("73.85", stored.longitude);
        assertEquals("", stored.address);
    }
}
