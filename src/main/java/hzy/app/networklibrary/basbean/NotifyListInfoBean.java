/*
 * Holds one notification's id, title, body and creation time.
 */
package hzy.app.networklibrary.basbean;

/** A notification. */
public class NotifyListInfoBean {
    private int id;
    private String title;
    private String content;
    /**
     * Stored as a long number, not as a formatted date string.
     */
    private long createTime;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
}
