// Stand-in for the app's API server, which can't be had: serves agent/search and agent/edit on 127.0.0.1
// from the members in a JSON file (stubs/members.json), keeping edits in memory.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
    private final JSONArray mMembers;
    private final HttpServer mServer;

    public ApiServer(String membersFile) throws IOException, JSONException {
        mMembers = new JSONArray(new String(Files.readAllBytes(Paths.get(membersFile)), StandardCharsets.UTF_8));
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/agent/search", this::search);
        mServer.createContext("/agent/edit", this::edit);
        mServer.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    // Every member whose username, nickname or mobile holds the keyword, with two tiers of members under it
    private synchronized void search(HttpExchange exchange) throws IOException {
        try {
            String keyword = form(exchange.getRequestURI().getRawQuery()).get("keyword");
            JSONArray data = new JSONArray();
            for (int i = 0; keyword != null && i < mMembers.length(); i++) {
                JSONObject member = mMembers.getJSONObject(i);
                if (member.getString("username").contains(keyword) || member.getString("nickname").contains(keyword)
                        || member.getString("mobile").contains(keyword)) {
                    data.put(withMembersUnder(member, 2));
                }
            }
            answer(exchange, 200, new JSONObject().put("error_code", 0).put("data", data));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private JSONObject withMembersUnder(JSONObject member, int tiers) throws JSONException {
        JSONArray under = new JSONArray();
        for (int i = 0; tiers > 0 && i < mMembers.length(); i++) {
            if (mMembers.getJSONObject(i).getInt("parent_id") == member.getInt("id")) {
                under.put(withMembersUnder(mMembers.getJSONObject(i), tiers - 1));
            }
        }
        return new JSONObject(member.toString()).put("parent", under);
    }

    private synchronized void edit(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String id = form.get("id");
            String code = form.get("invite_code");
            JSONObject member = null;
            boolean codeTaken = false;
            for (int i = 0; i < mMembers.length(); i++) {
                JSONObject other = mMembers.getJSONObject(i);
                if (String.valueOf(other.getInt("id")).equals(id)) {
                    member = other;
                } else if (!code.isEmpty() && code.equals(other.getString("invite_code"))) {
                    codeTaken = true;
                }
            }
            if (member == null) {
                answer(exchange, 404, new JSONObject().put("error_code", 404).put("error_desc", "会员不存在"));
            } else if (codeTaken) {
                answer(exchange, 200, new JSONObject().put("error_code", 1).put("error_desc", "邀请码已存在"));
            } else if (!form.get("discount").equals(member.getString("discount")) && member.getInt("unfinished_orders") > 0) {
                answer(exchange, 200, new JSONObject().put("error_code", 1).put("error_desc", "存在未完成订单"));
            } else {
                member.put("state", Integer.parseInt(form.get("state"))).put("remark", form.get("remark"))
                        .put("level_id", Integer.parseInt(form.get("level_id"))).put("discount", form.get("discount"))
                        .put("invite_code", code);
                answer(exchange, 200, new JSONObject().put("error_code", 0));
            }
        } catch (JSONException | RuntimeException e) {
            throw new IOException(e);
        }
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : encoded == null ? new String[0] : encoded.split("&")) {
            String[] field = pair.split("=", 2);
            fields.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, int status, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
