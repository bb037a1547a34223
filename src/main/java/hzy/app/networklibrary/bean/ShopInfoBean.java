package hzy.app.networklibrary.bean;

/** A shop's info. */
public class ShopInfoBean {
}
