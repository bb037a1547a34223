/*
 * Plain holder of a coupon's name, amount and user coupon id. All three are strings, so no numeric
 * parsing or rounding happens here.
 */
package hzy.app.networklibrary.bean;

/** A coupon usable on a driving order. */
public class CouponListInfo {
    private String name;
    private String amount;
    private String userCouponId;
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getUserCouponId() { return userCouponId; }
    public void setUserCouponId(String userCouponId) { this.userCouponId = userCouponId; }
}
