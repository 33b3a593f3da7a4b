/*
 * Server reply whose data wraps brushing records, one HistoryDataBean each.
 */
package zalvotia.net.cn.aibrush.bean;

import java.util.List;

public class GetDeviceHistoryBean extends BaseBean {
    private List<HistoryDataBean> data;

    public List<HistoryDataBean> getData() {
        return data;
    }
}
