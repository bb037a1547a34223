/*
 * Holds one record's id, title, amount and creation time, each with a getter and setter. Fields
 * read as 0 or null until set, and amount is a double, so format it before display.
 */
package hzy.app.networklibrary.bean;

/** A points record. */
public class QianbaoListInfoBean {
    private int id;
    private String title;
    private double amount;
    private long createTime;
    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
}
