package hzy.app.networklibrary.basbean;

/** Answer of queue calls. */
public class BaseResultBean {
}
