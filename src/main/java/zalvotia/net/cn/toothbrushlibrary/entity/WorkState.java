package zalvotia.net.cn.toothbrushlibrary.entity;

/**
 * The brush's work parameters and whether it runs. workState: 0 init, 1 running, 2 stopped,
 * 3 low power, 4 charging. duration is the 1-based level of the brushing time.
 */
public class WorkState {

    private byte workState;
    private int mode;
    private int presetId;
    private int freqLevel;
    private int dutyLevel;
    private int duration;

    public byte getWorkState() {
        return workState;
    }

    public void setWorkState(byte workState) {
        this.workState = workState;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getPresetId() {
        return presetId;
    }

    public void setPresetId(int presetId) {
        this.presetId = presetId;
    }

    public int getFreqLevel() {
        return freqLevel;
    }

    public void setFreqLevel(int freqLevel) {
        this.freqLevel = freqLevel;
    }

    public int getDutyLevel() {
        return dutyLevel;
    }

    public void setDutyLevel(int dutyLevel) {
        this.dutyLevel = dutyLevel;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
