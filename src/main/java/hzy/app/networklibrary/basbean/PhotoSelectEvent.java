package hzy.app.networklibrary.basbean;

/** Event: photos of the requester eventType are uploaded. */
public class PhotoSelectEvent {
    private String eventType;

    /**
     * Leaves eventType null, unlike SearchAddressEvent, which starts empty.
     */
    public PhotoSelectEvent() {
    }

    public PhotoSelectEvent(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() { return eventType; }
    public void setEventType(String eventType) { this.eventType = eventType; }
}
