/*
 * Server reply that adds no fields of its own to BaseBean.
 */
package zalvotia.net.cn.aibrush.entity;

import zalvotia.net.cn.aibrush.bean.BaseBean;

public class FirmWareInfo extends BaseBean {
}
