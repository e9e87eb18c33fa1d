/*
 * HTTP client for the agent search and edit calls. Each public method builds a URL-encoded form
 * and hands it to sendRequest, which does the exchange on a new thread and posts the parsed JSON
 * answer to the main thread. The callback gets onSuccessListener only for a 2xx status and
 * onFailureListener otherwise, with the answer, or null when none could be read. sBaseUrl is
 * static and shared by every instance, so changing it redirects all later requests.
 */
package bc.zongshuo.com.net;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import bc.zongshuo.com.listener.INetworkCallBack;

import bocang.json.JSONObject;

public class Network {
    // The API server's base URL
    public static String sBaseUrl = "http://localhost:8080/";

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread created this
     * Network.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void getSearchAgent(String keyword, INetworkCallBack callBack) {
        // Sent as a GET with the keyword in the query string; for example, 华东 is sent as
        // keyword=%E5%8D%8E%E4%B8%9C.
        sendRequest("agent/search", "keyword=" + encode(keyword), false, callBack);
    }

    public void sendInfoEdit(String id, int state, String remark, int level, String discount, String code, INetworkCallBack callBack) {
        // The String fields are encoded, while state and level are ints and need no encoding; a
        // null String argument fails inside URLEncoder before anything is sent.
        String form = "id=" + encode(id) + "&state=" + state + "&remark=" + encode(remark) + "&level_id=" + level
                + "&discount=" + encode(discount) + "&invite_code=" + encode(code);
        sendRequest("agent/edit", form, true, callBack);
    }

    private static String encode(String value) {
        try {
            // UTF-8 is always supported, so the checked exception cannot really occur; it is
            // rethrown unchecked so callers need no throws clause.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // Runs the request off the main thread and answers the callback on the main thread
    private void sendRequest(final String path, final String query, final boolean post, final INetworkCallBack callBack) {
        // Each request gets its own thread, so nothing limits how many run at once or fixes the
        // order of their callbacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when the request fails before a status is read, which the 2xx check
                // below counts as failure.
                int status = 0;
                JSONObject answer = null;
                try {
                    // For a GET the form goes in the URL; for a POST it is written to the body
                    // below instead.
                    HttpURLConnection connection = (HttpURLConnection) new URL(sBaseUrl + path + (post ? "" : "?" + query)).openConnection();
                    if (post) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(query.getBytes("UTF-8"));
                        out.close();
                    }
                    // getResponseCode sends the request and waits for the answer, so it must come
                    // after the body is written.
                    status = connection.getResponseCode();
                    // Statuses from 400 up carry their body in the error stream, which can be
                    // null; the loop then reads nothing.
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // The loop stops at the end of the stream, where read returns -1.
                    for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                        body.write(buffer, 0, n);
                    }
                    answer = new JSONObject(body.toString("UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, 200 or 204 divide to 2, which is success, while 404 gives 4 and 0
                // gives 0, which are failures. A 2xx whose body threw while parsing still reaches
                // onSuccessListener, with null.
                final boolean success = status / 100 == 2;
                // Copied into a final local so the main-thread Runnable can capture it.
                final JSONObject jsonObject = answer;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callBack.onSuccessListener(path, jsonObject);
                        } else {
                            callBack.onFailureListener(path, jsonObject);
                        }
                    }
                });
            }
        }).start();
    }
}
