/*
 * Holds one decoded server reply; the caller picks the type of data, and the three fields are
 * filled by reflection.
 */
package cn.beldarix.baseframe.base;

import com.google.gson.annotations.SerializedName;

/** The server's answer: {"code":200,"msg":"...","data":...}. */
public class BaseResponse<T> {
    /**
     * Read from the JSON key "code", or from "status" when the reply uses that key instead;
     * written back out as "code".
     */
    @SerializedName(value = "code", alternate = {"status"})
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
