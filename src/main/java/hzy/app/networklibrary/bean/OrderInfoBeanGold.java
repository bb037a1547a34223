/*
 * Holds one order's data as plain private fields, each with a getter and a setter, so a parser or
 * the screens can fill it and read it. The goods list and the receiver address start as empty
 * objects, so reading them on a new instance never gives null. Type, status and payment fields are
 * raw ints, and no setter checks their range. Two transient boolean flags sit beside the order
 * data.
 */
package hzy.app.networklibrary.bean;

import java.util.ArrayList;
import hzy.app.networklibrary.basbean.AddressListBean;

/** A points-mall order. */
public class OrderInfoBeanGold {
    private String id;
    private int type;
    private int status;
    private int paymentStatus;
    private int paymentType;
    private long createTime;
    private double actualPaymentSum;
    /**
     * Starts as an empty list, so a freshly built order returns an empty list rather than null.
     * setGoodsList can still replace it with null.
     */
    private ArrayList<GoodInfoBean> goodsList = new ArrayList<>();
    /**
     * Starts as a fresh AddressListBean for the same reason as goodsList.
     */
    private AddressListBean orderReceiverAddressInfo = new AddressListBean();
    private String logisticsName;
    private String logisticsNo;
    private String buyerRemark;
    /**
     * Because the field is transient, Java serialization leaves it out, and it reads back as false
     * on a restored object.
     */
    private transient boolean isShowBianjiBase;
    private transient boolean isSelectBase;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getPaymentStatus() { return paymentStatus; }
    public void setPaymentStatus(int paymentStatus) { this.paymentStatus = paymentStatus; }
    public int getPaymentType() { return paymentType; }
    public void setPaymentType(int paymentType) { this.paymentType = paymentType; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public double getActualPaymentSum() { return actualPaymentSum; }
    public void setActualPaymentSum(double actualPaymentSum) { this.actualPaymentSum = actualPaymentSum; }
    public ArrayList<GoodInfoBean> getGoodsList() { return goodsList; }
    public void setGoodsList(ArrayList<GoodInfoBean> goodsList) { this.goodsList = goodsList; }
    public AddressListBean getOrderReceiverAddressInfo() { return orderReceiverAddressInfo; }
    public void setOrderReceiverAddressInfo(AddressListBean orderReceiverAddressInfo) { this.orderReceiverAddressInfo = orderReceiverAddressInfo; }
    public String getLogisticsName() { return logisticsName; }
    public void setLogisticsName(String logisticsName) { this.logisticsName = logisticsName; }
    public String getLogisticsNo() { return logisticsNo; }
    public void setLogisticsNo(String logisticsNo) { this.logisticsNo = logisticsNo; }
    public String getBuyerRemark() { return buyerRemark; }
    public void setBuyerRemark(String buyerRemark) { this.buyerRemark = buyerRemark; }
    public boolean isShowBianjiBase() { return isShowBianjiBase; }
    public void setShowBianjiBase(boolean isShowBianjiBase) { this.isShowBianjiBase = isShowBianjiBase; }
    public boolean isSelectBase() { return isSelectBase; }
    public void setSelectBase(boolean isSelectBase) { this.isSelectBase = isSelectBase; }
}
