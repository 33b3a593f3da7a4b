package zalvotia.net.cn.toothbrushlibrary.toothbrush;

/**
 * What the library knows of the brush's command set, for the whole app.
 */
public class ToothbrushManager {

    private static final ToothbrushManager manager = new ToothbrushManager();

    /**
     * The brush's command set: always 0, the one ParseData speaks (the app reads 1 as the ETS set).
     */
    private int cmdType = 0;

    public static ToothbrushManager getToothbrushManager() {
        return manager;
    }

    public int getCmdType() {
        return cmdType;
    }
}
