/*
 * Stand-in for the vendor's backend servers, which can't be had here: one small in-memory HTTP
 * server (JDK com.sun.net.httpserver) on a free loopback port that serves every endpoint the app
 * calls, by its path, and computes its answers from the requests it has seen. Tests and the start
 * point AppUtils.serverUrl at url(). Every customer it makes is on trial (is_free "YES"); only a
 * test's own call to makePaid changes that.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class BackendServer {

    /** A registered customer. */
    public static class Customer {
        public int id;
        public String fullName = "", email = "", mobile = "", altMobile = "", password = "", code = "", imei = "";
        public String isFree = "YES", token = "", address = "", latitude = "", longitude = "", pictureUrl = "";
        public byte[] picture;
    }

    private static BackendServer running;
    private final HttpServer server;
    private final List<Customer> customers = new CopyOnWriteArrayList<>();
    /** "METHOD /path" of every request, in order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "stand-in backend");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
    }

    /** Starts the server once; later calls return the same one. */
    public static synchronized BackendServer start() throws IOException {
        if (running == null) {
            running = new BackendServer();
        }
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Adds a customer as the registration endpoint would; returns it. */
    public Customer addCustomer(String fullName, String email, String mobile, String code, String password) {
        Customer customer = new Customer();
        customer.id = customers.size() + 1;
        customer.fullName = fullName;
        customer.email = email;
        customer.mobile = mobile;
        customer.code = code;
        customer.password = password;
        customer.token = UUID.randomUUID().toString();
        customers.add(customer);
        return customer;
    }

    /** The customer registered with this email, or null. */
    public Customer customer(String email) {
        return find("email", email);
    }

    /** Only a test's own call makes a customer paid. */
    public void makePaid(Customer customer) {
        customer.isFree = "NO";
    }

    private Customer find(String field, String value) {
        for (Customer c : customers) {
            String have = field.equals("email") ? c.email : field.equals("code") ? c.code
                    : field.equals("mobile") ? c.mobile : field.equals("token") ? c.token : c.imei;
            if (value != null && !value.isEmpty() && value.equalsIgnoreCase(have)) {
                return c;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        requests.add(method + " " + path);
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> form = contentType.startsWith("application/x-www-form-urlencoded")
                ? parseForm(new String(body, StandardCharsets.UTF_8)) : new HashMap<>();
        form.putAll(parseForm(exchange.getRequestURI().getRawQuery()));
        String auth = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        Customer bearer = auth.startsWith("Bearer ") ? find("token", auth.substring(7)) : null;
        boolean needsToken = path.equals("/api/supports/latest-version/") || path.equals("/api/actions/send_customer_details")
                || (path.equals("/api/customers/profile") && method.equals("GET")) || (path.equals("/api/customers") && method.equals("PUT"));
        if (needsToken && bearer == null) {
            send(exchange, 401, message("Unauthenticated: log in again"));
            return;
        }
        try {
            if (path.endsWith(".apk") || path.startsWith("/pictures/")) {
                serveFile(exchange, path);
            } else if (path.equals("/emm/customer_update_emm")) {
                updateEmm(exchange, form);
            } else if (path.equals("/api/supports/latest-version/")) {
                latestVersion(exchange, form, bearer);
            } else if (path.equals("/api/customers/profile") && method.equals("GET")) {
                profile(exchange, bearer, null);
            } else if (path.equals("/api/customers") && method.equals("PUT")) {
                profile(exchange, bearer, multipartFile(body, contentType));
            } else if (path.equals("/api/actions/send_customer_details")) {
                sendCustomerDetails(exchange, body, bearer);
            } else if (path.equals("/api/customers/registration") || path.equals("/index.php/api/customer_register_live")) {
                register(exchange, form, path.endsWith("customer_register_live"));
            } else if (path.equals("/api/customers/forget-code")) {
                Customer c = find("email", form.get("email"));
                send(exchange, 200, c == null ? failure("No customer is registered with " + form.get("email"))
                        : message("A verification code was sent to " + c.email));
            } else if (path.equals("/api/customers/verify-code") || path.equals("/index.php/api/android_q_forgetpwd")) {
                login(exchange, form);
            } else if (path.equals("/index.php/api/getPassword")) {
                Customer c = find("email", form.get("email_id"));
                JsonObject json = c == null ? failure("No customer is registered with " + form.get("email_id"))
                        : message("Your password was sent to " + c.email);
                json.addProperty("response", c == null ? "failure" : "success");
                send(exchange, 200, json);
            } else if (path.equals("/api/customers/profile") || path.equals("/index.php/api/getCustomerDetail")) {
                customerDetail(exchange, find("code", form.get("code_name")));
            } else if (path.equals("/index.php/api/demo_customer_validation") || path.equals("/index.php/api/forgot_password")) {
                // forgot_password is ForgotPasswordAsynk's endpoint: the app names none, so that path is the stand-in's own
                byMobileAndDevice(exchange, form, path.endsWith("forgot_password") ? "imei_no" : "imei");
            } else {
                send(exchange, 404, message("Not found: " + path));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, failure(String.valueOf(e.getMessage())));
        }
    }

    private void updateEmm(HttpExchange exchange, Map<String, String> form) throws IOException {
        Customer c = find("code", form.get("anti_theft_code"));
        if (c == null) {
            JsonObject json = failure("Invalid code");
            json.addProperty("response", "failure");
            send(exchange, 200, json);
            return;
        }
        if (c.imei.isEmpty() && form.get("imei_no1") != null) {
            c.imei = form.get("imei_no1");
        }
        JsonObject item = new JsonObject();
        item.addProperty("code", c.code);
        item.addProperty("fullname", c.fullName);
        item.addProperty("phone", c.mobile);
        item.addProperty("imei_slot1", c.imei);
        item.addProperty("imei_slot2", c.imei);
        JsonArray data = new JsonArray();
        data.add(item);
        JsonObject json = message("Device registered for " + c.email);
        json.addProperty("status", "success");
        json.addProperty("response", "success");
        json.add("data", data);
        send(exchange, 200, json);
    }

    private void latestVersion(HttpExchange exchange, Map<String, String> form, Customer bearer) throws IOException {
        String appName = form.getOrDefault("appName", "");
        JsonObject json = new JsonObject();
        json.addProperty("app_name", appName);
        json.addProperty("version", 1);
        json.addProperty("file_url", url() + "/apk/" + appName + ".apk");
        send(exchange, 200, json);
    }

    private void profile(HttpExchange exchange, Customer c, byte[] picture) throws IOException {
        if (picture != null) {
            c.picture = picture;
            c.pictureUrl = url() + "/pictures/" + c.id + "-" + UUID.randomUUID() + ".jpg";
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", c.id);
        json.addProperty("full_name", c.fullName);
        json.addProperty("email", c.email);
        json.addProperty("mobile", c.mobile);
        json.addProperty("alt_mobile_no", c.altMobile);
        json.addProperty("profile_pic", c.pictureUrl);
        send(exchange, 200, json);
    }

    private void sendCustomerDetails(HttpExchange exchange, byte[] body, Customer c) throws IOException {
        JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        boolean hasPassword = request.has("payload") && request.getAsJsonObject("payload").has("password");
        String email = request.has("email") ? request.get("email").getAsString() : "";
        if (!email.isEmpty() && !email.equalsIgnoreCase(c.email)) {
            send(exchange, 404, failure("No customer is registered with " + email));
            return;
        }
        send(exchange, 200, message((hasPassword ? "The password was sent to " : "The details were sent to ") + c.email));
    }

    private void register(HttpExchange exchange, Map<String, String> form, boolean live) throws IOException {
        String email = form.getOrDefault("email", "");
        if (find("email", email) != null || find("mobile", form.get("mobile")) != null) {
            JsonObject json = failure("A customer with this email or mobile is already registered");
            json.addProperty("response", "failure");
            send(exchange, 200, json);
            return;
        }
        Customer c = addCustomer(form.getOrDefault("fullName", ""), email, form.getOrDefault("mobile", ""),
                form.getOrDefault("code", ""), form.getOrDefault("password", ""));
        c.altMobile = form.getOrDefault("alt_mobile_no", "");
        c.imei = form.getOrDefault("imei_no", "");
        c.address = form.getOrDefault("install_location", "");
        c.latitude = form.getOrDefault("lat", "");
        c.longitude = form.getOrDefault("long", "");
        JsonObject json = new JsonObject();
        if (live) {
            json.addProperty("response", "success");
            json.addProperty("is_free", c.isFree);
            json.addProperty("imei_no", c.imei);
            json.addProperty("fullName", c.fullName);
        } else {
            json.addProperty("token", c.token);
            json.add("customer", customerJson(c));
        }
        send(exchange, 200, json);
    }

    private void login(HttpExchange exchange, Map<String, String> form) throws IOException {
        Customer c = find("email", form.get("email"));
        if (c == null || !c.code.equalsIgnoreCase(form.getOrDefault("code", ""))) {
            send(exchange, 200, failure("The email and code do not match"));
            return;
        }
        if (form.get("imei_no") != null && !form.get("imei_no").isEmpty()) {
            c.imei = form.get("imei_no");
        }
        JsonObject json = new JsonObject();
        json.addProperty("token", c.token);
        json.add("customer", customerJson(c));
        send(exchange, 200, json);
    }

    private void customerDetail(HttpExchange exchange, Customer c) throws IOException {
        JsonObject json = c == null ? failure("No customer has this code") : customerJson(c);
        json.addProperty("response", c == null ? "failure" : "success");
        send(exchange, 200, json);
    }

    // The customer with this mobile on this device (validation, and login by mobile).
    private void byMobileAndDevice(HttpExchange exchange, Map<String, String> form, String imeiField) throws IOException {
        Customer c = find("mobile", form.get("mobile"));
        boolean known = c != null && c.imei.equals(form.getOrDefault(imeiField, ""));
        JsonObject json = known ? message("Valid customer") : failure("No customer has this mobile and device");
        json.addProperty("response", known ? "success" : "failure");
        if (known) {
            json.addProperty("is_free", c.isFree);
            json.addProperty("code_name", c.code);
            json.addProperty("fullName", c.fullName);
        }
        send(exchange, 200, json);
    }

    private JsonObject customerJson(Customer c) {
        JsonObject json = new JsonObject();
        json.addProperty("full_name", c.fullName);
        json.addProperty("email", c.email);
        json.addProperty("mobile", c.mobile);
        json.addProperty("code_name", c.code);
        json.addProperty("is_free", c.isFree);
        json.addProperty("imei_no", c.imei);
        return json;
    }

    private static JsonObject message(String message) {
        JsonObject json = new JsonObject();
        json.addProperty("message", message);
        return json;
    }

    private static JsonObject failure(String message) {
        JsonObject json = message(message);
        json.addProperty("status", "failure");
        return json;
    }

    // APKs (any name ending in .apk) and uploaded pictures.
    private void serveFile(HttpExchange exchange, String path) throws IOException {
        byte[] bytes = ("stand-in file " + path).getBytes(StandardCharsets.UTF_8);
        String type = "application/vnd.android.package-archive";
        if (path.startsWith("/pictures/")) {
            type = "image/jpeg";
            bytes = null;
            for (Customer c : customers) {
                if (path.equals(c.pictureUrl.replace(url(), ""))) {
                    bytes = c.picture;
                }
            }
            if (bytes == null) {
                send(exchange, 404, message("No such picture"));
                return;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        write(exchange, 200, bytes);
    }

    private static byte[] multipartFile(byte[] body, String contentType) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n", text.indexOf(boundary)) + 4;
        int end = text.indexOf("\r\n" + boundary, start);
        return text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        write(exchange, status, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
