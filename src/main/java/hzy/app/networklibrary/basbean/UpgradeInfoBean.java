/*
 * Describes an available release: its build number, display name, url and notes.
 */
package hzy.app.networklibrary.basbean;

/** App upgrade info, the JSON content of agreement 15. */
public class UpgradeInfoBean {
    /**
     * Compare versionCode as a number: 12 is newer than 9, while comparing versionName as a string
     * puts "12" before "9".
     */
    private int versionCode;
    private String versionName;
    private String url;
    private String content;
    public int getVersionCode() { return versionCode; }
    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }
    public String getVersionName() { return versionName; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
