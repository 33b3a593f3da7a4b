package zalvotia.net.cn.aibrush.bean;

public class FirmWareInfoBean extends BaseBean {
    private Data data;

    /**
     * Null when the brush's firmware is the newest.
     */
    public Data getData() {
        return data;
    }

    /**
     * The newer firmware: its version and the address of its file.
     */
    public static class Data {
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
