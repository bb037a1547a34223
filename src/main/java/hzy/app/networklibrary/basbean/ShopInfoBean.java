package hzy.app.networklibrary.basbean;

/** A shop of getShopList. */
public class ShopInfoBean {
}
