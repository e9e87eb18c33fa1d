// Stand-in for the bocang library's JSONArray (not served by any registry), handing on to Android's org.json.
package bocang.json;

public class JSONArray {
    private final org.json.JSONArray mArray;

    JSONArray(org.json.JSONArray array) {
        mArray = array;
    }

    public int length() {
        return mArray.length();
    }

    public JSONObject getJSONObject(int index) {
        return new JSONObject(mArray.optJSONObject(index));
    }
}
