/*
 * Carries a payment result to subscribers: the extra data sent with the request, a type and the
 * result code.
 */
package hzy.app.networklibrary.basbean;

/** Event: result of a WeChat payment (errCode 0 ok, -2 cancelled). */
public class WxPayEvent {
    private String extData;
    private int type;
    /**
     * Only codes 0 and -2 have a meaning listed for this class.
     */
    private int errCode;
    public String getExtData() { return extData; }
    public void setExtData(String extData) { this.extData = extData; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getErrCode() { return errCode; }
    public void setErrCode(int errCode) { this.errCode = errCode; }
}
