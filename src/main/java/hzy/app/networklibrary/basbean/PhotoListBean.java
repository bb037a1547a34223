package hzy.app.networklibrary.basbean;

/** A photo of a photo grid. */
public class PhotoListBean {
    /**
     * Null until set; the grid has to handle a row without a path.
     */
    private String photoPath;
    public String getPhotoPath() { return photoPath; }
    public void setPhotoPath(String photoPath) { this.photoPath = photoPath; }
}
