// Stand-in for the bocang library's JSONObject (not served by any registry), handing on to Android's org.json.
package bocang.json;

import org.json.JSONException;

public class JSONObject {
    private final org.json.JSONObject mJson;

    public JSONObject(String json) {
        try {
            mJson = new org.json.JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    JSONObject(org.json.JSONObject json) {
        mJson = json;
    }

    // 0 where missing
    public int getInt(String key) {
        return mJson.optInt(key);
    }

    // null where missing or null
    public String getString(String key) {
        return mJson.isNull(key) ? null : mJson.optString(key);
    }

    // null where missing
    public JSONArray getJSONArray(String key) {
        org.json.JSONArray array = mJson.optJSONArray(key);
        return array == null ? null : new JSONArray(array);
    }

    @Override
    public String toString() {
        return mJson.toString();
    }
}
