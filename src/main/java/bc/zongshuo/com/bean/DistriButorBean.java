/*
 * Holds one member's fields, each set once by the constructor and only read back by getters, since
 * no setters exist.
 */
package bc.zongshuo.com.bean;

public class DistriButorBean {
    private int id;
    private String username;
    private int level;
    private String discount;
    private String joined_at;
    private String sign;
    private String tel;
    private int state;
    private String remark;
    private String code;

    /**
     * Arguments are taken by position in field order, and several neighbours share the type
     * String, so swapping sign and tel, or remark and code, compiles and silently mixes the fields
     * up.
     */
    public DistriButorBean(int id, String username, int level, String discount, String joined_at, String sign, String tel, int state, String remark, String code) {
        this.id = id;
        this.username = username;
        this.level = level;
        this.discount = discount;
        this.joined_at = joined_at;
        this.sign = sign;
        this.tel = tel;
        this.state = state;
        this.remark = remark;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public int getLevel() {
        return level;
    }

    public String getDiscount() {
        return discount;
    }

    public String getJoined_at() {
        return joined_at;
    }

    public String getSign() {
        return sign;
    }

    public String getTel() {
        return tel;
    }

    public int getState() {
        return state;
    }

    public String getRemark() {
        return remark;
    }

    public String getCode() {
        return code;
    }
}
