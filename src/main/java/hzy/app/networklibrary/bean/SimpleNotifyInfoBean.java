package hzy.app.networklibrary.bean;

/** Unread count of a notice kind. */
public class SimpleNotifyInfoBean {
    /**
     * Stays 0, meaning nothing unread, until set.
     */
    private int notReadNum;
    public int getNotReadNum() { return notReadNum; }
    public void setNotReadNum(int notReadNum) { this.notReadNum = notReadNum; }
}
