/*
 * Holds one address record with plain getters and setters; nothing is validated, so unset strings
 * stay null and numbers stay zero.
 */
package hzy.app.networklibrary.basbean;

/** A stored address (tag 0 home, 1 receiving, 3 shop); area is the place name. */
public class AddressListBean {
    private int id;
    /**
     * Links this address to a shop, separately from its own id.
     */
    private int shopId;
    /**
     * Together with city and county, this forms the region path, which is kept apart from the
     * street text in address.
     */
    private String province;
    private String city;
    private String county;
    private String area;
    private String address;
    /**
     * The contact person and phone number for this address.
     */
    private String linkman;
    private String mobile;
    /**
     * Latitude and longitude are doubles that default to 0.0 when not set.
     */
    private double lat;
    private double lon;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getShopId() { return shopId; }
    public void setShopId(int shopId) { this.shopId = shopId; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCounty() { return county; }
    public void setCounty(String county) { this.county = county; }
    public String getArea() { return area; }
    public void setArea(String area) { this.area = area; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getLinkman() { return linkman; }
    public void setLinkman(String linkman) { this.linkman = linkman; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }
}
