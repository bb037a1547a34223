package hzy.app.networklibrary.bean;

/** Order statistics. */
public class OrderTongjiInfo {
}
