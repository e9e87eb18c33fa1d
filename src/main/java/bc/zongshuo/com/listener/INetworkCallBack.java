/*
 * Receives a request's answer; Network passes the request path as requestType and may pass null
 * for jsonObject.
 */
package bc.zongshuo.com.listener;

import bocang.json.JSONObject;

public interface INetworkCallBack {
    void onSuccessListener(String requestType, JSONObject jsonObject);

    void onFailureListener(String requestType, JSONObject jsonObject);
}
