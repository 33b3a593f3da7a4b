package zalvotia.net.cn.aibrush.bean;

/**
 * One pushed news item; type 0 is a video, any other an HTML page.
 */
public class PushDataBean {
    private String title;
    private String showImage;
    private String url;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getShowImage() {
        return showImage;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }
}
