/*
 * Mutable holder for two path strings and an int duration, read and written only through plain
 * getters and setters. Nothing here checks the values, so an unset path reads as null and an unset
 * duration as 0.
 */
package cn.beldarix.baseframe.basebean;

/**
 * A picked local video: its thumbnail, file and length in seconds.
 */
public class PhotoListBean {

    private String photoPath;
    private String videoPath;
    private int duration;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
