package zalvotia.net.cn.aibrush.bean;

/**
 * One brushing record as the server keeps it: time is the seconds brushed, brushTime the set
 * duration, createTime the start time.
 */
public class HistoryDataBean {
    private int hid;
    private int appUserId;
    private int score;
    private int time;
    private int range;
    private int evenness;
    private int brushTime;
    private String macAddress;
    private String createTime;

    public int getHid() {
        return hid;
    }

    public int getAppUserId() {
        return appUserId;
    }

    public int getScore() {
        return score;
    }

    public int getTime() {
        return time;
    }

    public int getRange() {
        return range;
    }

    public int getEvenness() {
        return evenness;
    }

    public int getBrushTime() {
        return brushTime;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getCreateTime() {
        return createTime;
    }
}
