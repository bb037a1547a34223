package hzy.app.networklibrary.bean;

/** A queue place. */
public class QueueInfo {
}
