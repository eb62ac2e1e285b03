package cn.beldarix.baseframe.basebean;

/**
 * Posted when a photo selection finishes uploading; eventType tags the page that asked.
 */
public class PhotoSelectEvent {

    private String eventType;
    private int requestCode;
    private String photo;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
