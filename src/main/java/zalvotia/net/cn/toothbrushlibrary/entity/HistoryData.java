/*
 * Holds one brushing record that ParseData.toHistory decodes from a CMD_RECORD frame. The
 * constructor takes the values in the same order as the frame's fields, so a new field has to go
 * in the same place in both. Every field is set once in the constructor and only read back through
 * the getters.
 */
package zalvotia.net.cn.toothbrushlibrary.entity;

/**
 * One brushing the brush recorded. startTime is yyyy-MM-dd HH:mm:ss, workTime is in seconds,
 * the other fields are the mode it ran in and its scores (score of 100, range and evenness of 30).
 */
public class HistoryData {

    private final String startTime;
    /**
     * toHistory reads this as a signed 16-bit value, so a work time above 32767 seconds arrives
     * negative.
     */
    private final int workTime;
    /**
     * This field and the ones after it each come from one signed byte, so a wire value of 200
     * reads as -56.
     */
    private final int mode;
    private final int presetId;
    private final int freqLevel;
    private final int dutyLevel;
    private final int duration;
    private final int score;
    private final int range;
    private final int evenness;

    public HistoryData(String startTime, int workTime, int mode, int presetId, int freqLevel, int dutyLevel,
                       int duration, int score, int range, int evenness) {
        this.startTime = startTime;
        this.workTime = workTime;
        this.mode = mode;
        this.presetId = presetId;
        this.freqLevel = freqLevel;
        this.dutyLevel = dutyLevel;
        this.duration = duration;
        this.score = score;
        this.range = range;
        this.evenness = evenness;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getWorkTime() {
        return workTime;
    }

    public int getMode() {
        return mode;
    }

    public int getPresetId() {
        return presetId;
    }

    public int getFreqLevel() {
        return freqLevel;
    }

    public int getDutyLevel() {
        return dutyLevel;
    }

    public int getDuration() {
        return duration;
    }

    public int getScore() {
        return score;
    }

    public int getRange() {
        return range;
    }

    public int getEvenness() {
        return evenness;
    }
}
