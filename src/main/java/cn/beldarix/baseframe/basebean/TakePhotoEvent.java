package cn.beldarix.baseframe.basebean;

/**
 * A photo taken by the camera screen.
 */
public class TakePhotoEvent {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
