/*
 * Holds four estimate values as doubles, each with a plain getter and setter. Every field starts
 * at 0.0 until set, so an estimate that never arrived reads as zero, the same as a real zero
 * estimate.
 */
package hzy.app.networklibrary.bean;

/** Estimates for the current stage of an order (minutes, km). */
public class PredictOrderInfoBean {
    private double receiveDuration;
    private double startDistance;
    private double startDuration;
    private double waitDuration;
    public double getReceiveDuration() { return receiveDuration; }
    public void setReceiveDuration(double receiveDuration) { this.receiveDuration = receiveDuration; }
    public double getStartDistance() { return startDistance; }
    public void setStartDistance(double startDistance) { this.startDistance = startDistance; }
    public double getStartDuration() { return startDuration; }
    public void setStartDuration(double startDuration) { this.startDuration = startDuration; }
    public double getWaitDuration() { return waitDuration; }
    public void setWaitDuration(double waitDuration) { this.waitDuration = waitDuration; }
}
