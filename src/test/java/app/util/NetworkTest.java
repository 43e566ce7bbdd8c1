package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.store.api.RetrofitClient;
import com.store.api.RetrofitClientDownload;
import com.store.api.retailer.DownloadLinkModel;

import http.RequestParam;

import java.util.Arrays;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import standin.Backend;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @After
    public void pointBack() throws Exception {
        Backend.start();
    }

    @Test
    public void jsonRequesterPostsPairsAndReturnsJson() throws Exception {
        BackendServer server = Backend.start();
        String id = UUID.randomUUID().toString();
        server.addCustomer("Ravi", id + "@mail.example", id.substring(0, 10), "CODE-" + id, "pw");
        JSONObject answer = JsonRequester.post("https://store-api.shop.example/api/customers/forget-code",
                Arrays.asList(new RequestParam("email", id + "@mail.example")));
        assertEquals("A verification code was sent to " + id + "@mail.example", answer.getString("message"));
        assertEquals("POST /api/customers/forget-code", server.requests.get(server.requests.size() - 1));
    }

    @Test
    public void unreachableServerThrows() {
        AppUtils.serverUrl = "http://127.0.0.1:1";
        assertThrows(Exception.class, () -> JsonRequester.post("https://store-api.shop.example/api/customers/forget-code",
                Arrays.asList(new RequestParam("email", "x"))));
    }

    @Test
    public void settingRedirectsWithPathKeptAndEmptyKeepsWrittenUrl() throws Exception {
        BackendServer server = Backend.start();
        Response<?> response = RetrofitClient.getPostService()
                .customer_register("", "0", "b", "m", "m", "Android", "t", "i", "i", "", "4", "no such code", "key").execute();
        assertTrue(response.isSuccessful());
        assertEquals("POST /emm/customer_update_emm", server.requests.get(server.requests.size() - 1));

        AppUtils.serverUrl = "";
        assertEquals("https://service-one.example/emm/customer_update_emm", RetrofitClient.getPostService()
                .customer_register("", "0", "b", "m", "m", "Android", "t", "i", "i", "", "4", "c", "key").request().url().toString());
    }

    @Test
    public void downloadLinkNeedsAToken() throws Exception {
        BackendServer server = Backend.start();
        String id = UUID.randomUUID().toString();
        BackendServer.Customer customer = server.addCustomer("Ravi", id + "@mail.example", id.substring(0, 10), "C" + id, "pw");
        Response<DownloadLinkModel> ok = RetrofitClientDownload.getPostService()
                .getDownloadApkLink("AT", "Bearer " + customer.token).execute();
        assertEquals(server.url() + "/apk/AT.apk", ok.body().getFileUrl());

        Response<DownloadLinkModel> refused = RetrofitClientDownload.getPostService().getDownloadApkLink("AT", "Bearer ").execute();
        assertEquals(401, refused.code());
        assertTrue(new JSONObject(refused.errorBody().string()).getString("message").contains("log in"));
    }
}
