package zalvotia.net.cn.toothbrushlibrary.entity;

/**
 * A toothbrush seen while scanning, with what its advertisement tells. Two are equal when their
 * addresses are, so repeated advertisements count as one device.
 */
public class BrushDevice {

    private final String name;
    private final String address;
    private final int rssi;
    private final int did;
    private final String manufacturerId;
    private final String modelId;
    /**
     * JSON of the app info the server gave for this device's did; null until the app sets it.
     */
    private String appInfo;

    public BrushDevice(String name, String address, int rssi, int did, String manufacturerId, String modelId) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.did = did;
        this.manufacturerId = manufacturerId;
        this.modelId = modelId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public int getDid() {
        return did;
    }

    public String getManufacturerId() {
        return manufacturerId;
    }

    public String getModelId() {
        return modelId;
    }

    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BrushDevice && address.equals(((BrushDevice) o).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }
}
