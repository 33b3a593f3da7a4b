/*
 * Serializable holder for the brush maker's branding: id, product name, image references for the
 * start page, the binding step and two explanation pages, and a client id. Being Serializable, it
 * can be put into an Intent or Bundle. All fields have plain getters and setters.
 */
package zalvotia.net.cn.aibrush.bean;

import java.io.Serializable;

/**
 * entity mapped to table "APP_INFO": the branding of the paired brush's maker, as the server
 * sends it under data.
 */
public class AppInfo implements Serializable {
    /**
     * Fixed, so the serialized form stays readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String productName;
    private String startPage;
    private String bindImage;
    private String explainImageOne;
    private String explainImageTwo;
    /**
     * An Integer, so it is null when no value has been set.
     */
    private Integer clientId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getStartPage() {
        return startPage;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public String getBindImage() {
        return bindImage;
    }

    public void setBindImage(String bindImage) {
        this.bindImage = bindImage;
    }

    public String getExplainImageOne() {
        return explainImageOne;
    }

    public void setExplainImageOne(String explainImageOne) {
        this.explainImageOne = explainImageOne;
    }

    public String getExplainImageTwo() {
        return explainImageTwo;
    }

    public void setExplainImageTwo(String explainImageTwo) {
        this.explainImageTwo = explainImageTwo;
    }

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }
}
