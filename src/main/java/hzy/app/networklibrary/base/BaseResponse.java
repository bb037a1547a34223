package hzy.app.networklibrary.base;

import com.google.gson.annotations.SerializedName;

/** Answer envelope of every call: status (0/200 ok, 401 token invalid), msg and data. */
public class BaseResponse<T> {
    /**
     * Either a status key or a code key fills this field. If both are missing it stays 0, which is
     * handled as success.
     */
    @SerializedName(value = "status", alternate = {"code"})
    private int status;
    private String msg;
    private T data;
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public T getData() { return data; }
    public void setData(T data) { this.data = data; }
}
