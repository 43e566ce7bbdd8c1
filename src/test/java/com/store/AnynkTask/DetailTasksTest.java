/*
 * Runs the detail and validation tasks against the local server and checks the JSON each one hands
 * to its callback. Each task takes its callback owner in the constructor, runs execute with string
 * arguments and calls back with the parsed answer. The small Fragment and Activity subclasses
 * below store that answer in a field, and Backend.await polls it.
 */
package com.store.AnynkTask;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.util.UUID;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Backend;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DetailTasksTest {

    /**
     * One fragment serves both tasks because both callback interfaces declare the same
     * onSuccessCallback(JSONObject), which one method implements. The fragment is never attached
     * to an activity.
     */
    public static class DetailFragment extends Fragment
            implements CustomerDetailTask.DetailCallback, NewCustomerDetailTask.DetailCallback {
        JSONObject answer;

        @Override
        public void onSuccessCallback(JSONObject jsonObject) {
            answer = jsonObject;
        }
    }

    public static class ValidatingActivity extends Activity implements CustomerValidationTask.ValidationCallback {
        JSONObject answer;

        @Override
        public void onValidationCallback(JSONObject jsonObject) {
            answer = jsonObject;
        }
    }

    private BackendServer.Customer customer(BackendServer server) {
        String id = UUID.randomUUID().toString();
        // The mobile is the first ten characters of a UUID. The imei is set after adding because
        // addCustomer takes none, and validation compares it.
        BackendServer.Customer customer = server.addCustomer("Asha Rao", id + "@mail.example", id.substring(0, 10), "K-" + id, "pw");
        customer.imei = "imei-" + id;
        return customer;
    }

    @Test
    public void customerDetailTaskHandsOnTheServersAnswer() throws Exception {
        BackendServer.Customer customer = customer(Backend.start());
        DetailFragment fragment = new DetailFragment();
        new CustomerDetailTask(fragment).execute(customer.code);
        Backend.await(() -> fragment.answer != null);
        assertEquals("success", fragment.answer.getString("response"));
        assertEquals(customer.email, fragment.answer.getString("email"));
    }

    @Test
    public void newCustomerDetailTaskPostsToTheProfileEndpoint() throws Exception {
        BackendServer server = Backend.start();
        BackendServer.Customer customer = customer(server);
        DetailFragment fragment = new DetailFragment();
        new NewCustomerDetailTask(fragment).execute(customer.code);
        Backend.await(() -> fragment.answer != null);
        assertEquals(customer.fullName, fragment.answer.getString("full_name"));
        // The server sends POST /api/customers/profile to the lookup by code_name, while GET on
        // that path needs a token; the last recorded request shows that the task used POST.
        assertEquals("POST /api/customers/profile", server.requests.get(server.requests.size() - 1));
    }

    @Test
    public void validationTaskChecksMobileAndDevice() throws Exception {
        BackendServer.Customer customer = customer(Backend.start());
        ValidatingActivity activity = new ValidatingActivity();
        new CustomerValidationTask(activity).execute(customer.imei, customer.mobile, "YES");
        Backend.await(() -> activity.answer != null);
        assertEquals("success", activity.answer.getString("response"));
        // is_free comes from the stored customer, who is on trial like every new customer.
        assertEquals("YES", activity.answer.getString("is_free"));
    }
}
