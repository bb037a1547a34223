/*
 * Carries an order change between screens: which list it concerns (eventType), what happened
 * (operateType) and which order (operateId).
 */
package hzy.app.networklibrary.basbean;

/** Event: an order row changed (operateType 1 removed, 2 cancelled, 3 completed, 4 paid, 5 shipped). */
public class AdapterRefreshOrderEvent {
    private String eventType;
    private int operateType;
    private String operateId;

    /**
     * There is no no-argument constructor, so every sender must supply all three values.
     */
    public AdapterRefreshOrderEvent(String eventType, int operateType, String operateId) {
        this.eventType = eventType;
        this.operateType = operateType;
        this.operateId = operateId;
    }

    public String getEventType() { return eventType; }
    public void setEventType(String eventType) { this.eventType = eventType; }
    public int getOperateType() { return operateType; }
    public void setOperateType(int operateType) { this.operateType = operateType; }
    public String getOperateId() { return operateId; }
    public void setOperateId(String operateId) { this.operateId = operateId; }
}
