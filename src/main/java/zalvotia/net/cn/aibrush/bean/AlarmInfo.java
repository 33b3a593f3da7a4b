/*
 * Data holder for a single reminder: a Long id, an enabled flag and a time text.
 * RemindRecyclerAdapter shows the time and turns the switch on only when enabled is 1.
 */
package zalvotia.net.cn.aibrush.bean;

/**
 * entity mapped to table "ALARM_INFO": one brushing reminder.
 */
public class AlarmInfo {
    private Long id;
    /**
     * 1 on, 0 off
     */
    private int enabled;
    /**
     * "HH:mm"
     */
    private String time;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
