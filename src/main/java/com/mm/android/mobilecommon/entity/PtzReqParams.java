/*
 * Describes one pan-tilt-zoom request. It holds an operation, a direction and a stop duration,
 * plus speeds for horizontal, vertical and zoom movement. It also holds preset id, position,
 * timeout and level values. The constructor sets operation and direction, and setters fill in the
 * rest.
 */
package com.mm.android.mobilecommon.entity;

public class PtzReqParams {


    /**
     * @Description 方向枚举
     */
    public enum Direction {
        Up,         //上
        Down,       //下
        Left,       //左
        Right,      //右
        Left_up,    //左上
        Left_down,  //左下
        Right_up,   //右上
        Right_down, //右下
        Unkown_Value,   //未知
        ZoomIn,     //局部放大
        ZoomOut     //局部缩小
    }

    /**
     * @Description 操作枚举
     */
    public enum Operation {
        Move,   //移动
        Locate, //预置点
        Stop    //停止
    }

    /**
     * @Description 停转时间
     */
    public enum Duration {
        Forever,//永不停转
        Long,
        Generral,
        Short
    }

    /**
     * These are field defaults. The constructor overwrites operation and direction, so only
     * duration keeps its default, Generral, unless setDuration is called.
     */
    private Operation operation = Operation.Move ;
    private Duration duration = Duration.Generral;
    private Direction direction = Direction.Left;
    /**
     * The three speed fields are public as well as having accessors, so they can be changed
     * without going through the setters.
     */
    public double zoomSpeed;
    public double horizontalSpeed;
    public double verticalSpeed;
    /**
     * presetId stays null, and position, timeout and level stay 0, until their setters are called.
     */
    private String presetId;
    private int position;
    private long timeout;
    private int level;

    public PtzReqParams(Operation operation, Direction direction) {
        this.operation = operation;
        this.direction = direction;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setHorizontalSpeed(double horizontalSpeed) {
        this.horizontalSpeed = horizontalSpeed;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public void setPresetId(String presetId) {
        this.presetId = presetId;
    }

    public int getPosition() {
        return position;
    }

    public void setVerticalSpeed(double verticalSpeed) {
        this.verticalSpeed = verticalSpeed;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setZoomSpeed(double zoomSpeed) {
        this.zoomSpeed = zoomSpeed;
    }

    public Duration getDuration() {
        return duration;
    }

    public Direction getDirection() {
        return direction;
    }

    public String getPresetId() {
        return presetId;
    }

    public double getHorizontalSpeed() {
        return horizontalSpeed;
    }

    public double getVerticalSpeed() {
        return verticalSpeed;
    }

    public double getZoomSpeed() {
        return zoomSpeed;
    }

    public int getLevel() {
        return level;
    }
}
