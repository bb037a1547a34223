package hzy.app.networklibrary.bean;

/** Comment statistics. */
public class CommentTongjiInfo {
}
