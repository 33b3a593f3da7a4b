package zalvotia.net.cn.aibrush.bean;

public class FirmWareInfoBean extends BaseBean {
}
