package zalvotia.net.cn.aibrush;

import android.app.Application;

import java.io.File;

public class InitApplication extends Application {

    private static InitApplication instance;
    /**
     * When the last password-reset mail was asked for, for the resend cooldown.
     */
    private long sendEmailTime;
    /**
     * Glide signature of the avatar; a new value makes a re-uploaded avatar load again.
     */
    private String imgSignature = "";

    public static InitApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public long getSendEmailTime() {
        return sendEmailTime;
    }

    public void setSendEmailTime(long sendEmailTime) {
        this.sendEmailTime = sendEmailTime;
    }

    public String getImgSignature() {
        return imgSignature;
    }

    public void setImgSignature(String imgSignature) {
        this.imgSignature = imgSignature;
    }

    /**
     * The local avatar file: camera output, crop output and upload source.
     */
    public String getAvatarImagePath() {
        // External, so that the camera and crop apps can write it.
        return new File(getExternalCacheDir(), "avatar.jpg").getAbsolutePath();
    }
}
