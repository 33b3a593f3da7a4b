/*
 * Server reply whose data lists the bound brushes, one DataEntity each, holding its address, mode,
 * time and creation time.
 */
package zalvotia.net.cn.aibrush.bean;

import java.util.List;

/**
 * The user's bound brushes, the most recently bound or updated last.
 */
public class GetBindDeviceListBean extends BaseBean {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * Holds raw server values; nothing here checks the range of the mode or time.
     */
    public static class DataEntity {
        private String macAddress;
        private int brushMode;
        private int brushTime;
        private String createTime;

        public String getMacAddress() {
            return macAddress;
        }

        public int getBrushMode() {
            return brushMode;
        }

        public int getBrushTime() {
            return brushTime;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
