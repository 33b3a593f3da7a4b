/*
 * Carries one brushing session as a mutable, serializable bean. It holds the device address, the
 * mode and preset, the frequency and duty levels, timing and over-pressure counters, left and
 * right brush times, score, coverage, evenness and the linked app user id. No field is validated
 * or derived from another: each value enters through a constructor or setter and the matching
 * getter returns it unchanged.
 */
package zalvotia.net.cn.aibrush.bean;

import java.io.Serializable;

/**
 * entity mapped to table "USER_WORK_DATA".
 */
public class UserWorkData implements Serializable {
    /**
     * Fixed stream version for Java serialization; changing it makes previously serialized
     * instances fail to deserialize with InvalidClassException. UserWorkState uses the same
     * number.
     */
    private static final long serialVersionUID = 536871008L;

    /**
     * Boxed so a record can exist without an identifier; it stays null after the no-argument
     * constructor until setId or the full constructor assigns it.
     */
    private Long id;
    /**
     * 设备MAC地址
     */
    private String address;
    /**
     * 模式
     */
    private Integer mode;
    /**
     * 保存当前预置模式
     */
    private Integer presetId;
    /**
     * 频率等级
     */
    private Integer freqLevel;
    /**
     * 占空比等级
     */
    private Integer dutyLevel;
    /**
     * 刷牙剩余总时长
     */
    private Integer duration;
    /**
     * 开始刷牙时间
     */
    private String startTime;
    /**
     * 刷牙总时长
     */
    private Integer workTime;
    /**
     * 刷牙过程中过压次数
     */
    private Integer overPowerCount;
    /**
     * 过压时长
     */
    private Integer overPowerTime;
    /**
     * 左刷时长
     */
    private Integer leftBrushTime;
    /**
     * 右刷时长
     */
    private Integer rightBrushTime;
    /**
     * 特殊字段，用于保存设备类型信息
     */
    private Integer hid = 0;

    /**
     * AI评分
     */
    private Integer score;

    /**
     * 口腔覆盖率
     */
    private Integer range;

    /**
     * 均匀度
     */
    private Integer evenness;


    /**
     * app的userId字段，用来关联user表
     */
    private Integer appUserId;

    /**
     * Leaves every field null except hid, which keeps its initializer value of 0.
     */
    public UserWorkData() {
    }

    /**
     * Sets only the identifier; the remaining fields keep the same defaults as with the empty
     * constructor.
     */
    public UserWorkData(Long id) {
        this.id = id;
    }

    /**
     * Assigns all eighteen fields by position. Most parameters share the Integer type, so swapping
     * two of them, for example leftBrushTime and rightBrushTime, compiles without error and
     * silently stores the wrong values.
     */
    public UserWorkData(Long id, String address, Integer mode, Integer presetId, Integer freqLevel, Integer dutyLevel, Integer duration, String startTime, Integer workTime, Integer overPowerCount, Integer overPowerTime, Integer leftBrushTime, Integer rightBrushTime, Integer hid, Integer score, Integer range, Integer evenness, Integer appUserId) {
        this.id = id;
        this.address = address;
        this.mode = mode;
        this.presetId = presetId;
        this.freqLevel = freqLevel;
        this.dutyLevel = dutyLevel;
        this.duration = duration;
        this.startTime = startTime;
        this.workTime = workTime;
        this.overPowerCount = overPowerCount;
        this.overPowerTime = overPowerTime;
        this.leftBrushTime = leftBrushTime;
        this.rightBrushTime = rightBrushTime;
        // Overrides the 0 initializer, so passing null here leaves hid null, unlike the other
        // constructors.
        this.hid = hid;
        this.score = score;
        this.range = range;
        this.evenness = evenness;
        this.appUserId = appUserId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getPresetId() {
        return presetId;
    }

    public void setPresetId(Integer presetId) {
        this.presetId = presetId;
    }

    public Integer getFreqLevel() {
        return freqLevel;
    }

    public void setFreqLevel(Integer freqLevel) {
        this.freqLevel = freqLevel;
    }

    public Integer getDutyLevel() {
        return dutyLevel;
    }

    public void setDutyLevel(Integer dutyLevel) {
        this.dutyLevel = dutyLevel;
    }

    /**
     * Remaining duration is stored independently of workTime; nothing here keeps the two
     * consistent.
     */
    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Kept as a plain string with no parsing, so any format the caller chooses is stored as given.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Integer getWorkTime() {
        return workTime;
    }

    public void setWorkTime(Integer workTime) {
        this.workTime = workTime;
    }

    /**
     * Returns a boxed value that may be null; unboxing it into an int throws NullPointerException,
     * as with every Integer getter here.
     */
    public Integer getOverPowerCount() {
        return overPowerCount;
    }

    public void setOverPowerCount(Integer overPowerCount) {
        this.overPowerCount = overPowerCount;
    }

    public Integer getOverPowerTime() {
        return overPowerTime;
    }

    public void setOverPowerTime(Integer overPowerTime) {
        this.overPowerTime = overPowerTime;
    }

    public Integer getLeftBrushTime() {
        return leftBrushTime;
    }

    public void setLeftBrushTime(Integer leftBrushTime) {
        this.leftBrushTime = leftBrushTime;
    }

    public Integer getRightBrushTime() {
        return rightBrushTime;
    }

    public void setRightBrushTime(Integer rightBrushTime) {
        this.rightBrushTime = rightBrushTime;
    }

    public Integer getHid() {
        return hid;
    }

    /**
     * Accepts null, which replaces the 0 default that callers of getHid might otherwise rely on.
     */
    public void setHid(Integer hid) {
        this.hid = hid;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getRange() {
        return range;
    }

    public void setRange(Integer range) {
        this.range = range;
    }

    public Integer getEvenness() {
        return evenness;
    }

    public void setEvenness(Integer evenness) {
        this.evenness = evenness;
    }

    public Integer getAppUserId() {
        return appUserId;
    }

    /**
     * Stores the id as given; nothing here checks that a matching user exists.
     */
    public void setAppUserId(Integer appUserId) {
        this.appUserId = appUserId;
    }
}
