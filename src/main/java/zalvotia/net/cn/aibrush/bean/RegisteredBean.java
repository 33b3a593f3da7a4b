package zalvotia.net.cn.aibrush.bean;

/**
 * Registering signs the new account in, so the reply has the shape of a sign-in.
 */
public class RegisteredBean extends LoginBean {
}
