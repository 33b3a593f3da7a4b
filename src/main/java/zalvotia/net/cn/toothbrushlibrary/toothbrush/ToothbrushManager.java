package zalvotia.net.cn.toothbrushlibrary.toothbrush;

/**
 * What the library knows of the brush's command set, for the whole app.
 */
public class ToothbrushManager {

    private static final ToothbrushManager manager = new ToothbrushManager();

    /**
     * The connected brush's command set, as its gears reply tells it: 0, or 1 the ETS set (its own mode codes).
     */
    private int cmdType = 0;

    public static ToothbrushManager getToothbrushManager() {
        return manager;
    }

    public int getCmdType() {
        return cmdType;
    }

    void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }
}
