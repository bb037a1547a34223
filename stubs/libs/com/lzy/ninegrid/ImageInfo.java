// Stand-in for NineGridView's ImageInfo bean: an image's thumbnail and full-size urls and its on-screen bounds.
package com.lzy.ninegrid;

import java.io.Serializable;

public class ImageInfo implements Serializable {
    private String thumbnailUrl;
    private String bigImageUrl;
    private int imageViewHeight;
    private int imageViewWidth;
    private int imageViewX;
    private int imageViewY;

    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public String getBigImageUrl() { return bigImageUrl; }
    public void setBigImageUrl(String bigImageUrl) { this.bigImageUrl = bigImageUrl; }
    public int getImageViewHeight() { return imageViewHeight; }
    public void setImageViewHeight(int imageViewHeight) { this.imageViewHeight = imageViewHeight; }
    public int getImageViewWidth() { return imageViewWidth; }
    public void setImageViewWidth(int imageViewWidth) { this.imageViewWidth = imageViewWidth; }
    public int getImageViewX() { return imageViewX; }
    public void setImageViewX(int imageViewX) { this.imageViewX = imageViewX; }
    public int getImageViewY() { return imageViewY; }
    public void setImageViewY(int imageViewY) { this.imageViewY = imageViewY; }
}
