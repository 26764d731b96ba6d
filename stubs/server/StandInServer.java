/*
 * Stand-in server: a small working replacement for the app's server, which can't be had here.
 * Plain Java on the JDK's com.sun.net.httpserver and Gson. It serves every call of the app's
 * APIService on 127.0.0.1 (a free port) from its data file, stubs/server/data.json, loaded fresh at
 * each start and kept in memory: it checks passwords and PINs, pages income rows by the
 * "offset,count" it is sent, computes rates and commissions from its rate table, deducts a
 * recharge from the wallet, stores blood requests, customer info and orders and lowers stock.
 * Point the app at it with the system property that ApiUtils reads (ApiUtils.SERVER_PROPERTY).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {
    /** All the server holds; tests may change it (a notice, maintenance, a blocked user). */
    public final JsonObject data;
    /** The paths asked for, in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;

    public StandInServer() throws IOException {
        data = JsonParser.parseString(Files.readString(Path.of("stubs/server/data.json"))).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
    }

    /** Starts serving; returns the base address, ending in "/". */
    public String start() {
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The first object of a data array whose field has this value, or null. */
    public JsonObject find(String array, String field, String value) {
        for (JsonElement element : data.getAsJsonArray(array)) {
            JsonElement own = element.getAsJsonObject().get(field);
            if (own != null && own.getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        calls.add(path);
        Map<String, String> p = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (body + "&" + (query == null ? "" : query)).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        JsonElement answer = switch (path) {
            case "login.php" -> login(p);
            case "maintenance_status.php" -> maintenanceStatus(p);
            case "special_notice.php" -> specialNotice();
            case "blood_request.php" -> bloodRequest(p);
            case "blood_request_list.php" -> bloodRequestList();
            case "income_details.php", "shop_income_details.php" -> incomeDetails(p);
            case "topup_info.php" -> topupInfo(p);
            case "load_rate.php" -> loadRate(p);
            case "flexiload.php" -> flexiload(p);
            case "products.php" -> data.get("products");
            case "product_details.php" -> find("products", "id", p.get("product_id"));
            case "payment_methods.php" -> data.get("payment_methods");
            case "customer_info.php" -> customerInfo(p);
            case "order.php" -> order(p);
            default -> null;
        };
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    private static JsonObject result(int error, String report) {
        JsonObject result = new JsonObject();
        result.addProperty("error", error);
        result.addProperty("error_report", report);
        return result;
    }

    private static String text(JsonObject object, String field) {
        return object.get(field).getAsString();
    }

    private JsonObject login(Map<String, String> p) {
        JsonObject user = find("users", "user_name", p.get("user_name"));
        if (user == null || !text(user, "password").equals(p.get("password"))) {
            return result(1, "Wrong user name or password!");
        }
        JsonObject answer = result(0, "Welcome!");
        for (String field : new String[]{"userid", "user_name", "full_name", "category"}) {
            answer.add(field, user.get(field));
        }
        return answer;
    }

    private JsonObject maintenanceStatus(Map<String, String> p) {
        JsonObject user = find("users", "userid", p.get("userid"));
        if (user == null) {
            return result(1, "Unknown user!");
        }
        JsonObject answer = result(0, "");
        answer.add("server_status", data.get("server_status"));
        answer.add("user_block", user.get("blocked"));
        return answer;
    }

    private JsonObject specialNotice() {
        JsonElement notice = data.get("notice");
        if (notice == null || notice.isJsonNull()) {
            return result(1, "No special notice.");
        }
        JsonObject answer = result(0, "");
        answer.add("notice_title", notice.getAsJsonObject().get("title"));
        answer.add("notice_detail", notice.getAsJsonObject().get("detail"));
        return answer;
    }

    private JsonObject bloodRequest(Map<String, String> p) {
        if (find("users", "user_name", p.get("user_name")) == null || p.get("blood_group") == null) {
            return result(1, "Blood request refused!");
        }
        JsonObject request = new JsonObject();
        request.addProperty("user_name", p.get("user_name"));
        request.addProperty("user_category", p.get("user_category"));
        request.addProperty("blood_group", p.get("blood_group"));
        request.addProperty("date", LocalDate.now().toString());
        data.getAsJsonArray("blood_requests").add(request);
        return result(0, "Blood request for " + p.get("blood_group") + " submitted.");
    }

    private JsonObject bloodRequestList() {
        JsonObject answer = result(0, "");
        answer.add("blood_list", data.get("blood_requests"));
        return answer;
    }

    /** The user's income rows of one kind, "limit" being "offset,count". */
    private JsonObject incomeDetails(Map<String, String> p) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray("income")) {
            JsonObject income = row.getAsJsonObject();
            if (text(income, "userid").equals(p.get("userid")) && text(income, "title").equals(p.get("title"))) {
                rows.add(income);
            }
        }
        String[] limit = p.getOrDefault("limit", "0,10").split(",");
        int offset = Integer.parseInt(limit[0].trim());
        int end = Math.min(rows.size(), offset + Integer.parseInt(limit[1].trim()));
        if (offset >= end) {
            return result(1, "No more data.");
        }
        JsonArray page = new JsonArray();
        for (int i = offset; i < end; i++) {
            page.add(rows.get(i));
        }
        JsonObject answer = result(0, "");
        answer.add("gen_info", page);
        return answer;
    }

    private JsonObject topupInfo(Map<String, String> p) {
        JsonObject user = find("users", "userid", p.get("userid"));
        if (user == null) {
            return result(1, "Unknown user!");
        }
        JsonObject answer = result(0, "");
        for (String field : new String[]{"wallet", "maximum", "minimum", "permission"}) {
            answer.add(field, user.get(field));
        }
        return answer;
    }

    private JsonObject rate(String country, String operator) {
        for (JsonElement row : data.getAsJsonArray("rates")) {
            JsonObject rate = row.getAsJsonObject();
            if (text(rate, "country").equals(country) && text(rate, "operator").equals(operator)) {
                return rate;
            }
        }
        return null;
    }

    private JsonObject loadRate(Map<String, String> p) {
        JsonObject rate = rate(p.get("country"), p.get("operator"));
        if (rate == null) {
            return result(1, "No rate for this operator.");
        }
        JsonObject answer = result(0, "");
        answer.add("rate", rate.get("rate"));
        answer.add("commission", rate.get("commission"));
        return answer;
    }

    /** A recharge: deducts amount / rate - commission, at the rate of the country code sent. */
    private JsonObject flexiload(Map<String, String> p) {
        JsonObject user = find("users", "userid", p.get("userid"));
        if (user == null || !text(user, "pin").equals(p.get("pin"))) {
            return result(1, "Wrong PIN!");
        }
        if (user.get("permission").getAsInt() != 0) {
            return result(1, "You have not permission to recharge!");
        }
        JsonObject rate = rate(p.get("country_code"), p.get("operator"));
        if (rate == null) {
            return result(1, "No rate for this operator.");
        }
        double amount = Double.parseDouble(p.get("amount"));
        double deduct = amount / Double.parseDouble(text(rate, "rate")) - rate.get("commission").getAsDouble();
        double wallet = user.get("wallet").getAsDouble();
        if (deduct > wallet) {
            return result(1, "Not enough balance!");
        }
        user.addProperty("wallet", wallet - deduct);
        JsonObject recharge = new JsonObject();
        for (String field : new String[]{"userid", "mobile", "amount", "operator", "type"}) {
            recharge.addProperty(field, p.get(field));
        }
        data.getAsJsonArray("recharges").add(recharge);
        return result(0, "Recharge of " + p.get("amount") + " to " + p.get("mobile") + " successful.");
    }

    private JsonObject customerInfo(Map<String, String> p) {
        for (String field : new String[]{"unique_id", "name", "mobile", "address"}) {
            if (p.get(field) == null || p.get(field).isEmpty()) {
                return result(1, "Name, Mobile Number & Address are required!");
            }
        }
        JsonObject customer = new Gson().toJsonTree(p).getAsJsonObject();
        customer.addProperty("userid", "C" + (data.getAsJsonArray("customers").size() + 1));
        data.getAsJsonArray("customers").add(customer);
        JsonObject answer = result(0, "");
        answer.add("userid", customer.get("userid"));
        return answer;
    }

    /** One order row: refused when the product is unknown or has less stock than asked for. */
    private JsonObject order(Map<String, String> p) {
        JsonObject product = find("products", "id", p.get("product_id"));
        int quantity = Integer.parseInt(p.getOrDefault("quantity", "0"));
        if (product == null || find("customers", "userid", p.get("userid")) == null) {
            return result(1, "Unknown product or customer!");
        }
        if (quantity < 1 || quantity > product.get("stock").getAsInt()) {
            return result(1, "Only " + product.get("stock").getAsInt() + " in stock!");
        }
        product.addProperty("stock", product.get("stock").getAsInt() - quantity);
        data.getAsJsonArray("orders").add(new Gson().toJsonTree(p));
        return result(0, "Order placed.");
    }
}
