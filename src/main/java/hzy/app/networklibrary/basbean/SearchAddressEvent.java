/*
 * Carries a chosen place back to the screen that asked for it. SearchAddressActivity fills the
 * region names, place name, street text and coordinates from the tapped POI, then posts this event
 * on EventBus.
 */
package hzy.app.networklibrary.basbean;

/** Event: a place was chosen for the requester eventType. */
public class SearchAddressEvent {
    private String addressProvince;
    private String addressCity;
    private String addressArea;
    /**
     * SearchAddressActivity sets addressName from the POI title and address from its snippet.
     */
    private String addressName;
    private String address;
    /**
     * SearchAddressActivity takes both coordinates from the POI's LatLonPoint.
     */
    private double latitude;
    private double longitude;
    /**
     * Starts as an empty string, so a sender that never sets it still produces a non-null tag.
     */
    private String eventType = "";
    /**
     * SearchAddressActivity leaves this null, so receivers of its events must not rely on it.
     */
    private AddressListBean addressInfo;
    public String getAddressProvince() { return addressProvince; }
    public void setAddressProvince(String addressProvince) { this.addressProvince = addressProvince; }
    public String getAddressCity() { return addressCity; }
    public void setAddressCity(String addressCity) { this.addressCity = addressCity; }
    public String getAddressArea() { return addressArea; }
    public void setAddressArea(String addressArea) { this.addressArea = addressArea; }
    public String getAddressName() { return addressName; }
    public void setAddressName(String addressName) { this.addressName = addressName; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getEventType() { return eventType; }
    public void setEventType(String eventType) { this.eventType = eventType; }
    public AddressListBean getAddressInfo() { return addressInfo; }
    public void setAddressInfo(AddressListBean addressInfo) { this.addressInfo = addressInfo; }
}
