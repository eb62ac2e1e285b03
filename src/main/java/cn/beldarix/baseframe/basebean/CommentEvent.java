package cn.beldarix.baseframe.basebean;

/**
 * Asks the page tagged by eventType to open the object objectId.
 */
public class CommentEvent {

    private String eventType;
    private int objectId;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }
}
