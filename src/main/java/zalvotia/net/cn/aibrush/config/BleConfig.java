/*
 * Declares a BLE configuration class that currently has no members.
 */
package zalvotia.net.cn.aibrush.config;

public class BleConfig {
}
