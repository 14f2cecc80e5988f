/*
 * A stand-in for the app's web service, which can't be had: a small working server on the JDK's
 * com.sun.net.httpserver that serves IUrls' endpoints under /healthinfoline/. It keeps users and
 * appointments in memory while it runs and reads the events from a data file given at its start
 * (one event a line: id, name, description, image URL, date, separated by tabs). Tests can make an
 * endpoint fail as a broken server's would: one that is down answers HTTP 404; one that is garbled
 * does its work, then answers a raw body in place of its JSON.
 *
 * Run alone:    java stubs/HealthService.java PORT EVENTS_FILE
 * Then start the app with -Dhealthinfo.base_url=http://127.0.0.1:PORT/healthinfoline/
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HealthService {

    public static final String PATH = "/healthinfoline/";

    /** Users by user_id; each holds its profile under the keys the app posts and reads. */
    public final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    public final List<Map<String, String>> appointments = new ArrayList<>();
    public final List<Map<String, String>> events = new ArrayList<>();
    public final Set<String> down = ConcurrentHashMap.newKeySet();
    public final Map<String, String> garbled = new ConcurrentHashMap<>();

    private static final String[] PROFILE_KEYS = {"user_location", "user_bod", "user_gender", "profession",
            "job_company_name", "job_mediclaim", "medical_policy", "company_name", "sum_assured", "existing_disease", "tpa"};
    private static final String[] EVENT_KEYS = {"event_id", "event_name", "event_description", "event_image", "event_date"};

    private final HttpServer server;

    public HealthService(int port, Path eventsFile) throws IOException {
        for (String line : Files.readAllLines(eventsFile, StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                String[] values = line.split("\t", EVENT_KEYS.length);
                Map<String, String> event = new LinkedHashMap<>();
                for (int i = 0; i < EVENT_KEYS.length; i++) {
                    event.put(EVENT_KEYS[i], values[i]);
                }
                events.add(event);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String endpoint = exchange.getRequestURI().getPath().substring(PATH.length());
        Map<String, Object> answer = down.contains(endpoint) ? null : answer(endpoint, fields);
        byte[] body = (answer == null ? "Not found" : garbled.getOrDefault(endpoint, json(answer))).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to one call of an endpoint, or null for an unknown one. */
    public synchronized Map<String, Object> answer(String endpoint, Map<String, String> fields) {
        Map<String, String> user = users.get(fields.get("user_id"));
        switch (endpoint) {
            case "hil_user_regisration.php": {
                if (userByEmail(fields.get("user_emailid")) != null) {
                    return status(2, "This email is already registered, please sign in");
                }
                String id = String.valueOf(users.size() + 1);
                user = new LinkedHashMap<>();
                user.put("user_id", id);
                for (String key : new String[]{"first_name", "last_name", "user_emailid", "user_phone", "user_pwd"}) {
                    user.put(key, fields.getOrDefault(key, ""));
                }
                for (String key : PROFILE_KEYS) {
                    user.put(key, "");
                }
                user.put("unique_refferal_code", "HIL" + (1000 + users.size() + 1));
                user.put("wallet_balance", "0");
                for (Map<String, String> referrer : users.values()) {
                    if (referrer.get("unique_refferal_code").equalsIgnoreCase(fields.getOrDefault("refferal_code", ""))) {
                        referrer.put("wallet_balance", String.valueOf(Integer.parseInt(referrer.get("wallet_balance")) + 5000));
                    }
                }
                users.put(id, user);
                return withUser(status(1, "Registered successfully"), user);
            }
            case "hil_user_login.php": {
                user = userByEmail(fields.get("user_emailid"));
                if (user == null) {
                    return status(2, "No user with this email");
                }
                if (!user.get("user_pwd").equals(fields.get("user_pwd"))) {
                    return status(3, "Wrong password");
                }
                return withUser(status(1, "Signed in"), user);
            }
            case "hil_get_user_profile.php":
                return user == null ? status(0, "No such user") : withUser(status(1, null), user);
            case "hil_edit_user_profile.php": {
                if (user == null) {
                    return status(0, "No such user");
                }
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    if (!field.getKey().equals("user_id") && user.containsKey(field.getKey())) {
                        user.put(field.getKey(), field.getValue());
                    }
                }
                return withUser(status(1, "Profile updated"), user);
            }
            case "hil_user_appointment.php": {
                if (user == null) {
                    return status(0, "No such user");
                }
                appointments.add(fields);
                return status(1, "Appointment with " + fields.get("app_with") + " on " + fields.get("app_date")
                        + " at " + fields.get("app_time") + " requested");
            }
            case "hil_event_list.php": {
                if (events.isEmpty()) {
                    return status(0, "No events");
                }
                Map<String, Object> answer = status(1, null);
                answer.put("ALL_EVENTS", new ArrayList<>(events));
                return answer;
            }
            case "hil_check_user_wallet_balance.php": {
                if (user == null) {
                    return status(0, "No such user");
                }
                Map<String, Object> answer = status(1, null);
                answer.put("wallet_balance", user.get("wallet_balance"));
                return answer;
            }
            default:
                return null;
        }
    }

    private Map<String, String> userByEmail(String email) {
        for (Map<String, String> user : users.values()) {
            if (user.get("user_emailid").equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, Object> status(int status, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("RESPONSE_STATUS", status);
        if (message != null) {
            answer.put("RESPONSE_MSG", message);
        }
        return answer;
    }

    private static Map<String, Object> withUser(Map<String, Object> answer, Map<String, String> user) {
        answer.putAll(user);
        return answer;
    }

    /** JSON of maps, lists, numbers and strings. */
    private static String json(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            out.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            out.append(']');
        } else if (value instanceof Number) {
            out.append(value);
        } else {
            out.append('"');
            for (char c : String.valueOf(value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
        return out.toString();
    }

    public static void main(String[] args) throws IOException {
        HealthService service = new HealthService(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("Web service stand-in at " + service.baseUrl());
    }
}
