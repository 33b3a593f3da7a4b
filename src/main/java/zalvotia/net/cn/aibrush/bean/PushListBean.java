/*
 * Server reply whose data wraps pushed news items, one PushDataBean each.
 */
package zalvotia.net.cn.aibrush.bean;

import java.util.List;

public class PushListBean extends BaseBean {
    private List<PushDataBean> data;

    public List<PushDataBean> getData() {
        return data;
    }
}
