/*
 * Holds the three questionnaire levels as plain mutable ints. Neither the constructor nor the
 * setters check the ranges given in the field comments, so an out-of-range value reaches
 * Config.getAnswer unchanged.
 */
package zalvotia.net.cn.aibrush.entity;

/**
 * The answers of the oral-status questionnaire, in screen order.
 */
public class OralStatus {
    /**
     * 牙齿颜色 0..7
     */
    private int toothColorLevel;
    /**
     * 牙龈出血 0..2
     */
    private int bleedingLevel;
    /**
     * 口气 0..2
     */
    private int badBreathLevel;

    /**
     * The arguments run tooth colour, bleeding, bad breath; swapping two of them quietly changes
     * the recommended setting.
     */
    public OralStatus(int toothColorLevel, int bleedingLevel, int badBreathLevel) {
        this.toothColorLevel = toothColorLevel;
        this.bleedingLevel = bleedingLevel;
        this.badBreathLevel = badBreathLevel;
    }

    public int getToothColorLevel() {
        return toothColorLevel;
    }

    public void setToothColorLevel(int toothColorLevel) {
        this.toothColorLevel = toothColorLevel;
    }

    public int getBleedingLevel() {
        return bleedingLevel;
    }

    public void setBleedingLevel(int bleedingLevel) {
        this.bleedingLevel = bleedingLevel;
    }

    public int getBadBreathLevel() {
        return badBreathLevel;
    }

    public void setBadBreathLevel(int badBreathLevel) {
        this.badBreathLevel = badBreathLevel;
    }
}
