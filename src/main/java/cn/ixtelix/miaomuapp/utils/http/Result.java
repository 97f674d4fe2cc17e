package cn.ixtelix.miaomuapp.utils.http;

/**
 * A server reply: code 1 is success; data is kept as JSON text for the caller to parse.
 */
public class Result {
    /**
     * 1 is success; any other code is left to the caller to handle.
     */
    private int code;
    private String msg;
    /**
     * Kept as JSON text; each caller parses it into its own type.
     */
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
