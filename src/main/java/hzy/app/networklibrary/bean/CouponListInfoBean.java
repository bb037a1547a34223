/*
 * Plain data holder for a voucher, with getters and setters only. Nothing here computes or checks
 * a price from these fields.
 */
package hzy.app.networklibrary.bean;

import hzy.app.networklibrary.basbean.PersonInfoBean;

/** A voucher (type 0 money off, else discount of discountVal percent). */
public class CouponListInfoBean {
    private int id;
    private String name;
    private int type;
    /**
     * useCondition, money, maxDeductionMoney and discountVal are doubles that stay 0 when unset,
     * so an absent value reads the same as a zero.
     */
    private double useCondition;
    private double money;
    private double maxDeductionMoney;
    private double discountVal;
    /**
     * startTime and endTime are longs whose unit is not fixed here, and nothing here compares them
     * with each other or with the current time.
     */
    private long startTime;
    private long endTime;
    private String no;
    private String description;
    /**
     * status is a raw int with no named values in this class.
     */
    private int status;
    /**
     * shopInfo has no default, so it is null until something sets it.
     */
    private PersonInfoBean shopInfo;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public double getUseCondition() { return useCondition; }
    public void setUseCondition(double useCondition) { this.useCondition = useCondition; }
    public double getMoney() { return money; }
    public void setMoney(double money) { this.money = money; }
    public double getMaxDeductionMoney() { return maxDeductionMoney; }
    public void setMaxDeductionMoney(double maxDeductionMoney) { this.maxDeductionMoney = maxDeductionMoney; }
    public double getDiscountVal() { return discountVal; }
    public void setDiscountVal(double discountVal) { this.discountVal = discountVal; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    public long getEndTime() { return endTime; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public String getNo() { return no; }
    public void setNo(String no) { this.no = no; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public PersonInfoBean getShopInfo() { return shopInfo; }
    public void setShopInfo(PersonInfoBean shopInfo) { this.shopInfo = shopInfo; }
}
