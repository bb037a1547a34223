package hzy.app.networklibrary.basbean;

/** Answer of getWalletBalance. */
public class WalletResultBean {
}
