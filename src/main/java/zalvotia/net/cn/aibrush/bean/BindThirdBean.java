/*
 * Server reply that adds no fields of its own to BaseBean.
 */
package zalvotia.net.cn.aibrush.bean;

public class BindThirdBean extends BaseBean {
}
