package hzy.app.networklibrary.basbean;

/** Answer of orderCommentInfo. */
public class DataInfoBean {
}
