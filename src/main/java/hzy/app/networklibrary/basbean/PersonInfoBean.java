/*
 * Uses one field set for several kinds of account, so a given record fills only some fields and
 * the rest stay null or zero. There are plain getters and setters only, and nothing checks the
 * values.
 */
package hzy.app.networklibrary.basbean;

/** A user, driver or shop. */
public class PersonInfoBean {
    /**
     * id identifies this record, while userId is a separate number naming the user it belongs to.
     */
    private int id;
    private int userId;
    /**
     * nickname and name are separate fields that are never derived from each other.
     */
    private String nickname;
    private String name;
    private String headIcon;
    /**
     * tel and account are separate strings, and account is not derived from tel.
     */
    private String tel;
    private String account;
    private String cover;
    /**
     * province, city, county and address hold the location as text, in the same layout as
     * AddressListBean.
     */
    private String province;
    private String city;
    private String county;
    private String address;
    /**
     * Latitude and longitude are doubles that default to 0.0 when not set.
     */
    private double lat;
    private double lon;
    /**
     * A double; round it to two decimals for display, so 12.5 shows as 12.50.
     */
    private double balance;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getHeadIcon() { return headIcon; }
    public void setHeadIcon(String headIcon) { this.headIcon = headIcon; }
    public String getTel() { return tel; }
    public void setTel(String tel) { this.tel = tel; }
    public String getAccount() { return account; }
    public void setAccount(String account) { this.account = account; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCounty() { return county; }
    public void setCounty(String county) { this.county = county; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLon() { return lon; }
    public void setLon(double lon) { this.lon = lon; }
    public double getBalance() { return balance; }
    public void setBalance(double balance) { this.balance = balance; }
}
