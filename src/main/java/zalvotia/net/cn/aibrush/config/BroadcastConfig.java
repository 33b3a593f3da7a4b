/*
 * Holds the broadcast name string constant for connecting a device.
 */
package zalvotia.net.cn.aibrush.config;

public class BroadcastConfig {
    //连接设备
    public static final String CONNECT_DEVICE = "CONNECT_DEVICE";
}
