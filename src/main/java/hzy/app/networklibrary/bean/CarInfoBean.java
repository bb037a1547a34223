package hzy.app.networklibrary.bean;

import java.util.ArrayList;

/** A group of goods put in one order, with its remark. */
public class CarInfoBean {
    /**
     * Starts empty, so getGoodsList is non-null until null is set or parsed.
     */
    private ArrayList<GoodInfoBean> goodsList = new ArrayList<>();
    private String buyerRemark;
    public ArrayList<GoodInfoBean> getGoodsList() { return goodsList; }
    public void setGoodsList(ArrayList<GoodInfoBean> goodsList) { this.goodsList = goodsList; }
    public String getBuyerRemark() { return buyerRemark; }
    public void setBuyerRemark(String buyerRemark) { this.buyerRemark = buyerRemark; }
}
