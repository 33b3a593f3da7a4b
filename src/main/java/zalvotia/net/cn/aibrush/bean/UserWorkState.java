/*
 * Holds the last known settings and battery figures for one device as a mutable, serializable
 * bean. The preset, frequency, duty, duration, battery and remark fields start with non-null
 * values. initData overwrites an instance field by field from another instance, and the getters
 * and setters read and write the fields without checks.
 */
package zalvotia.net.cn.aibrush.bean;

import java.io.Serializable;

public class UserWorkState implements Serializable {
    /**
     * Stream version for Java serialization; it matches UserWorkData and must stay fixed for
     * previously serialized states to load.
     */
    private static final long serialVersionUID = 536871008L;
    /**
     * 保存上次刷牙的状态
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
    private Integer presetId = 1;
    /**
     * 频率等级
     */
    private Integer freqLevel = 1;
    /**
     * 占空比等级
     */
    private Integer dutyLevel = 1;


    /**
     * 刷牙总时长
     */
    private Integer duration = 1;

    /**
     * 剩余电量
     */
    private Double battery = 0.0;
    /**
     * user：最大电量平均值； device：当前最大电量
     */
    private Integer maxElectricity;

    /**
     * user：设备平均容量；device：当前容量
     */
    private Double capacity;


    /**
     * Stored as an unparsed string; no format is enforced.
     */
    private String createTime;
    /**
     * 设备的备注名称
     */
    private String remarkName = "";

    /**
     * Starts with presetId, freqLevel, dutyLevel and duration at 1 and battery at 0.0; id,
     * address, mode, maxElectricity, capacity and createTime stay null.
     */
    public UserWorkState() {
    }

    public UserWorkState(Long id) {
        this.id = id;
    }

    /**
     * Replaces every default with the argument given, so null arguments clear the initializer
     * values; for example, presetId becomes null instead of 1.
     */
    public UserWorkState(Long id, String address, Integer mode, Integer presetId, Integer freqLevel, Integer dutyLevel, Integer duration, Double battery, Integer maxElectricity, Double capacity, String createTime, String remarkName) {
        this.id = id;
        this.address = address;
        this.mode = mode;
        this.presetId = presetId;
        this.freqLevel = freqLevel;
        this.dutyLevel = dutyLevel;
        this.duration = duration;
        this.battery = battery;
        this.maxElectricity = maxElectricity;
        this.capacity = capacity;
        this.createTime = createTime;
        this.remarkName = remarkName;
    }

    /**
     * Copies each field from state into this instance, including nulls, so a default here is lost
     * wherever state holds null. A null state throws NullPointerException at the first getter
     * call. Sharing the references is harmless because Long, Integer, Double and String are
     * immutable.
     */
    public void initData(UserWorkState state) {
        setId(state.getId());
        setAddress(state.getAddress());
        setMode(state.getMode());
        setPresetId(state.getPresetId());
        setFreqLevel(state.getFreqLevel());
        setDutyLevel(state.getDutyLevel());
        setDuration(state.getDuration());
        setBattery(state.getBattery());
        setMaxElectricity(state.getMaxElectricity());
        setCapacity(state.getCapacity());
        setCreateTime(state.getCreateTime());
        setCreateTime(state.getCreateTime());
        setRemarkName(state.getRemarkName());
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

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * Battery is a Double defaulting to 0.0, so it reads as zero rather than null until set,
     * unless a constructor or initData passes null.
     */
    public Double getBattery() {
        return battery;
    }

    public void setBattery(Double battery) {
        this.battery = battery;
    }

    public Integer getMaxElectricity() {
        return maxElectricity;
    }

    public void setMaxElectricity(Integer maxElectricity) {
        this.maxElectricity = maxElectricity;
    }

    /**
     * Returns null until assigned, since capacity has no initializer.
     */
    public Double getCapacity() {
        return capacity;
    }

    public void setCapacity(Double capacity) {
        this.capacity = capacity;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }
}
