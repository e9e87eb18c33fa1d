package bc.zongshuo.com.cons;

public class Constance {
    // JSON keys of the API server's answers
    public static final String level = "level";
    /**
     * level_id, discount, state, remark and invite_code are also the form field names
     * Network.sendInfoEdit posts, spelled out there separately, so keep both in step.
     */
    public static final String level_id = "level_id";
    public static final String data = "data";
    public static final String mobile = "mobile";
    public static final String discount = "discount";
    public static final String joined_at = "joined_at";
    public static final String state = "state";
    public static final String remark = "remark";
    public static final String invite_code = "invite_code";
    public static final String parent = "parent";
    public static final String error_code = "error_code";

    // error_code of an answer whose sign-in has expired
    public static final int LOGIN_EXPIRED = 401;
}
