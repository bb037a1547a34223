/*
 * Plain data holder for a good, with getters and setters only, carrying its own ids, text, prices,
 * a count, a voucher and a shop.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.PersonInfoBean;

/** A points-mall good (type 1) or voucher product. */
public class GoodInfoBean {
    private int id;
    /**
     * Both id and goodsId are kept as separate ints, and nothing here ties one to the other.
     */
    private int goodsId;
    private int type;
    private String name;
    private String description;
    private String photo;
    /**
     * integral and price are separate doubles, both 0 when unset, and neither is derived from the
     * other.
     */
    private double integral;
    private double price;
    /**
     * numGood is an int count that defaults to 0, with no upper or lower bound checked here.
     */
    private int numGood;
    /**
     * couponInfo starts as an empty CouponListInfoBean, so reading it before anything sets it
     * gives zeros and nulls rather than a null reference; shopInfo has no default and starts out
     * null.
     */
    private CouponListInfoBean couponInfo = new CouponListInfoBean();
    private PersonInfoBean shopInfo;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getGoodsId() { return goodsId; }
    public void setGoodsId(int goodsId) { this.goodsId = goodsId; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
    public double getIntegral() { return integral; }
    public void setIntegral(double integral) { this.integral = integral; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public int getNumGood() { return numGood; }
    public void setNumGood(int numGood) { this.numGood = numGood; }
    public CouponListInfoBean getCouponInfo() { return couponInfo; }
    public void setCouponInfo(CouponListInfoBean couponInfo) { this.couponInfo = couponInfo; }
    public PersonInfoBean getShopInfo() { return shopInfo; }
    public void setShopInfo(PersonInfoBean shopInfo) { this.shopInfo = shopInfo; }
}
