/*
 * Holds one text body in a single content string.
 */
package hzy.app.networklibrary.basbean;

/** An agreement text. */
public class XieyiBean {
    private String content;
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
