/*
 * Plain data holders for a driving order and its parts, with getters and setters only. An order
 * holds one OrderDetail with start and end addresses and coordinates, a list of OrderDriverBean
 * and an optional CommentInfo. Each OrderDriverBean holds a PersonInfoBean for its driver and a
 * route summary, and it can point back to its order. Nothing here computes fares or moves the
 * status forward; every value is kept exactly as set.
 */
package hzy.app.networklibrary.bean;

import java.util.ArrayList;
import hzy.app.networklibrary.basbean.PersonInfoBean;

/** A driving order (status 0 waiting, 1 driver coming, 2 arrived, 3 driving, 4 to pay, 10 done, 11 cancelled). */
public class OrderInfoBean {
    /**
     * id is a String here, unlike the int ids of the nested records and shopId, so comparing it
     * with them needs a conversion.
     */
    private String id;
    private int type;
    private int authorType;
    /**
     * status and the other int codes (type, authorType, paymentType, paymentStatus, isComment,
     * isCan) default to 0 when unset. The class comment lists 0 as the waiting status, so a
     * missing status cannot be told apart from a waiting order.
     */
    private int status;
    private int paymentType;
    private int paymentStatus;
    /**
     * orderSum, couponSum and actualPaymentSum are doubles kept exactly as set; no relation
     * between them is checked or computed here.
     */
    private double orderSum;
    private double couponSum;
    private double actualPaymentSum;
    /**
     * createTime is a long with no unit fixed in this class.
     */
    private long createTime;
    private int shopId;
    private int isComment;
    private int isCan;
    private String reason;
    /**
     * orderDetail and orderDriverList start non-null, as an empty OrderDetail and an empty list,
     * so code that reads them before they are set sees defaults. commentInfo has no default and is
     * null until set.
     */
    private OrderDetail orderDetail = new OrderDetail();
    /**
     * The getter returns the held ArrayList itself, so adding or removing entries through it
     * changes this order.
     */
    private ArrayList<OrderDriverBean> orderDriverList = new ArrayList<>();
    private CommentInfo commentInfo;
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getAuthorType() { return authorType; }
    public void setAuthorType(int authorType) { this.authorType = authorType; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getPaymentType() { return paymentType; }
    public void setPaymentType(int paymentType) { this.paymentType = paymentType; }
    public int getPaymentStatus() { return paymentStatus; }
    public void setPaymentStatus(int paymentStatus) { this.paymentStatus = paymentStatus; }
    public double getOrderSum() { return orderSum; }
    public void setOrderSum(double orderSum) { this.orderSum = orderSum; }
    public double getCouponSum() { return couponSum; }
    public void setCouponSum(double couponSum) { this.couponSum = couponSum; }
    public double getActualPaymentSum() { return actualPaymentSum; }
    public void setActualPaymentSum(double actualPaymentSum) { this.actualPaymentSum = actualPaymentSum; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public int getShopId() { return shopId; }
    public void setShopId(int shopId) { this.shopId = shopId; }
    public int getIsComment() { return isComment; }
    public void setIsComment(int isComment) { this.isComment = isComment; }
    public int getIsCan() { return isCan; }
    public void setIsCan(int isCan) { this.isCan = isCan; }
    public String getReason() { return reason; }
    public void setReason(String reason) { this.reason = reason; }
    public OrderDetail getOrderDetail() { return orderDetail; }
    public void setOrderDetail(OrderDetail orderDetail) { this.orderDetail = orderDetail; }
    public ArrayList<OrderDriverBean> getOrderDriverList() { return orderDriverList; }
    public void setOrderDriverList(ArrayList<OrderDriverBean> orderDriverList) { this.orderDriverList = orderDriverList; }
    public CommentInfo getCommentInfo() { return commentInfo; }
    public void setCommentInfo(CommentInfo commentInfo) { this.commentInfo = commentInfo; }

    /**
     * These are static nested classes, so each one is built on its own without an OrderInfoBean
     * instance.
     */
    public static class OrderDetail {
        /**
         * driverNum is a plain int, and nothing here ties it to the size of orderDriverList.
         */
        private int driverNum;
        private String startAddr;
        private String startLocationAddr;
        private String endAddr;
        private String endLocationAddr;
        private String tel;
        /**
         * The coordinates are doubles that default to 0. Because 0,0 is a valid point, an unset
         * start or end cannot be told apart from one that is really there.
         */
        private double startLat;
        private double startLon;
        private double endLat;
        private double endLon;
        public int getDriverNum() { return driverNum; }
        public void setDriverNum(int driverNum) { this.driverNum = driverNum; }
        public String getStartAddr() { return startAddr; }
        public void setStartAddr(String startAddr) { this.startAddr = startAddr; }
        public String getStartLocationAddr() { return startLocationAddr; }
        public void setStartLocationAddr(String startLocationAddr) { this.startLocationAddr = startLocationAddr; }
        public String getEndAddr() { return endAddr; }
        public void setEndAddr(String endAddr) { this.endAddr = endAddr; }
        public String getEndLocationAddr() { return endLocationAddr; }
        public void setEndLocationAddr(String endLocationAddr) { this.endLocationAddr = endLocationAddr; }
        public String getTel() { return tel; }
        public void setTel(String tel) { this.tel = tel; }
        public double getStartLat() { return startLat; }
        public void setStartLat(double startLat) { this.startLat = startLat; }
        public double getStartLon() { return startLon; }
        public void setStartLon(double startLon) { this.startLon = startLon; }
        public double getEndLat() { return endLat; }
        public void setEndLat(double endLat) { this.endLat = endLat; }
        public double getEndLon() { return endLon; }
        public void setEndLon(double endLon) { this.endLon = endLon; }
    }

    /**
     * Holds comment text and a double score; no range is checked for the score.
     */
    public static class CommentInfo {
        private String content;
        private double score;
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
        public double getScore() { return score; }
        public void setScore(double score) { this.score = score; }
    }

    /**
     * Route summary for one driver record: distances, duration and two surcharges as doubles, with
     * no unit or rounding fixed here. Nothing here adds them up into a fare.
     */
    public static class OrderDriverRouteInfo {
        private int id;
        private double totalDistance;
        private double totalDuration;
        private double durationSurcharge;
        private double totalOutRingDistance;
        private double distanceSurcharge;
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public double getTotalDistance() { return totalDistance; }
        public void setTotalDistance(double totalDistance) { this.totalDistance = totalDistance; }
        public double getTotalDuration() { return totalDuration; }
        public void setTotalDuration(double totalDuration) { this.totalDuration = totalDuration; }
        public double getDurationSurcharge() { return durationSurcharge; }
        public void setDurationSurcharge(double durationSurcharge) { this.durationSurcharge = durationSurcharge; }
        public double getTotalOutRingDistance() { return totalOutRingDistance; }
        public void setTotalOutRingDistance(double totalOutRingDistance) { this.totalOutRingDistance = totalOutRingDistance; }
        public double getDistanceSurcharge() { return distanceSurcharge; }
        public void setDistanceSurcharge(double distanceSurcharge) { this.distanceSurcharge = distanceSurcharge; }
    }

    public static class OrderDriverBean {
        private int id;
        private int driverId;
        /**
         * This status belongs to the driver record itself and is separate from the order's status.
         */
        private int status;
        /**
         * income, couponSum and actualPaymentSum are kept for each driver record, separate from
         * the order's fields of the same names, and nothing keeps the two sets in step.
         */
        private double income;
        private double couponSum;
        private double actualPaymentSum;
        /**
         * driverInfo starts as an empty PersonInfoBean; orderDriverRouteInfo has no default and is
         * null until set.
         */
        private PersonInfoBean driverInfo = new PersonInfoBean();
        /**
         * Being transient, this field is skipped by Java serialization, and by default Gson
         * neither reads nor writes it. The back link comes from setOrderInfo, and once set in both
         * directions it forms a loop between order and driver record that Gson therefore does not
         * follow.
         */
        private transient OrderInfoBean orderInfo;
        /**
         * The five time fields are longs with no unit fixed here, and each is 0 when unset.
         */
        private long receiveTime;
        private long arriveStartTime;
        private long startTime;
        private long arriveTime;
        private long waitTime;
        /**
         * waitDuration is a boxed Double and may be null, unlike baseWaitDuration and the other
         * doubles, which default to 0. Callers must check it for null before unboxing, or they get
         * a NullPointerException.
         */
        private Double waitDuration;
        private double baseWaitDuration;
        /**
         * waitOutTimeSurcharge is stored as given; nothing here derives it from waitDuration or
         * baseWaitDuration.
         */
        private double waitOutTimeSurcharge;
        private OrderDriverRouteInfo orderDriverRouteInfo;
        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getDriverId() { return driverId; }
        public void setDriverId(int driverId) { this.driverId = driverId; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
        public double getIncome() { return income; }
        public void setIncome(double income) { this.income = income; }
        public double getCouponSum() { return couponSum; }
        public void setCouponSum(double couponSum) { this.couponSum = couponSum; }
        public double getActualPaymentSum() { return actualPaymentSum; }
        public void setActualPaymentSum(double actualPaymentSum) { this.actualPaymentSum = actualPaymentSum; }
        public PersonInfoBean getDriverInfo() { return driverInfo; }
        public void setDriverInfo(PersonInfoBean driverInfo) { this.driverInfo = driverInfo; }
        public OrderInfoBean getOrderInfo() { return orderInfo; }
        public void setOrderInfo(OrderInfoBean orderInfo) { this.orderInfo = orderInfo; }
        public long getReceiveTime() { return receiveTime; }
        public void setReceiveTime(long receiveTime) { this.receiveTime = receiveTime; }
        public long getArriveStartTime() { return arriveStartTime; }
        public void setArriveStartTime(long arriveStartTime) { this.arriveStartTime = arriveStartTime; }
        public long getStartTime() { return startTime; }
        public void setStartTime(long startTime) { this.startTime = startTime; }
        public long getArriveTime() { return arriveTime; }
        public void setArriveTime(long arriveTime) { this.arriveTime = arriveTime; }
        public long getWaitTime() { return waitTime; }
        public void setWaitTime(long waitTime) { this.waitTime = waitTime; }
        public Double getWaitDuration() { return waitDuration; }
        public void setWaitDuration(Double waitDuration) { this.waitDuration = waitDuration; }
        public double getBaseWaitDuration() { return baseWaitDuration; }
        public void setBaseWaitDuration(double baseWaitDuration) { this.baseWaitDuration = baseWaitDuration; }
        public double getWaitOutTimeSurcharge() { return waitOutTimeSurcharge; }
        public void setWaitOutTimeSurcharge(double waitOutTimeSurcharge) { this.waitOutTimeSurcharge = waitOutTimeSurcharge; }
        public OrderDriverRouteInfo getOrderDriverRouteInfo() { return orderDriverRouteInfo; }
        public void setOrderDriverRouteInfo(OrderDriverRouteInfo orderDriverRouteInfo) { this.orderDriverRouteInfo = orderDriverRouteInfo; }
    }
}
