package app.util;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import params.NameValue;

public abstract class JsonRequester {

    // Posts the pairs form-encoded and returns the answer's JSON object, whatever its HTTP status.
    // Blocks, so it runs in a task's background; a server that can't be reached throws.
    public static JSONObject post(String url, List<? extends NameValue> params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (NameValue param : params) {
            form.add(param.getName(), param.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try (Response response = AppUtils.buildHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
