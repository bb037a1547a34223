package hzy.app.networklibrary.bean;

/** A comment. */
public class CommentListInfo {
}
