/*
 * Server reply whose data field holds an AppInfo; the code comes from BaseBean.
 */
package zalvotia.net.cn.aibrush.bean;

public class AppInfoBean extends BaseBean {
    private AppInfo data;

    public AppInfo getData() {
        return data;
    }
}
