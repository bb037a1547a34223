/*
 * Plain holder of a goods id and a quantity, both kept as strings, with getters and setters.
 */
package hzy.app.networklibrary.bean;

/** One item of a points order. */
public class AddCarInfo {
    private String goodsId;
    private String num;
    public String getGoodsId() { return goodsId; }
    public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
    public String getNum() { return num; }
    public void setNum(String num) { this.num = num; }
}
