/*
 * Describes one category or banner entry with an id, a name, a link and an image.
 */
package hzy.app.networklibrary.basbean;

/** A goods category or a banner item. */
public class KindInfoBean {
    private int id;
    private String name;
    private String url;
    /**
     * An int, so it can hold a local drawable id rather than a URL.
     */
    private int imgResources;
    /**
     * An int code, not a boolean.
     */
    private int isAdvert;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getImgResources() { return imgResources; }
    public void setImgResources(int imgResources) { this.imgResources = imgResources; }
    public int getIsAdvert() { return isAdvert; }
    public void setIsAdvert(int isAdvert) { this.isAdvert = isAdvert; }
}
