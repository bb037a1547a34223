package hzy.app.networklibrary.bean;

/** A dispatched order. */
public class OrderPushInfoBean {
}
