// Stand-in for PictureSelector's LocalMedia: one picked file (path, MIME type such as "video/mp4", duration in ms).
package cn.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private String path;
    private String pictureType;
    private long duration;

    public LocalMedia(String path, String pictureType, long duration) {
        this.path = path;
        this.pictureType = pictureType;
        this.duration = duration;
    }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getPictureType() { return pictureType; }
    public void setPictureType(String pictureType) { this.pictureType = pictureType; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
}
