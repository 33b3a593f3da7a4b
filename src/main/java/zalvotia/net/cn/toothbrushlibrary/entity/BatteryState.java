package zalvotia.net.cn.toothbrushlibrary.entity;

/**
 * The brush's charge in percent and whether it is charging.
 */
public class BatteryState {

    private final int battery;
    private final boolean charging;

    public BatteryState(int battery, boolean charging) {
        this.battery = battery;
        this.charging = charging;
    }

    public int getBattery() {
        return battery;
    }

    public boolean isCharging() {
        return charging;
    }
}
