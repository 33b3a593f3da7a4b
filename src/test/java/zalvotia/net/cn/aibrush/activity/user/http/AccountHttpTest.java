package zalvotia.net.cn.aibrush.activity.user.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.bean.LoginBean;
import zalvotia.net.cn.aibrush.bean.TokenBean;
import zalvotia.net.cn.aibrush.config.ServerConfig;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.host.Backend;
import zalvotia.net.cn.aibrush.host.OssServer;
import zalvotia.net.cn.aibrush.host.Wait;
import zalvotia.net.cn.aibrush.utils.Config;
import zalvotia.net.cn.aibrush.utils.ProductConfig;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import android.content.Context;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountHttpTest {

    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = Backend.start();
        ServerConfig.BASE_URL = backend.baseUrl();
        context = InitApplication.getInstance();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private String pref(String key) {
        return (String) SPUtils.get(context, key, "");
    }

    /** What a sign-in screen does: post, and on 200 keep the account in the preferences. */
    private LoginBean signIn(LoginUtils utils, String user, String pwd, int thirdType) {
        List<LoginBean> got = new ArrayList<>();
        LoginUtils.OnLoginListener listener = new LoginUtils.OnLoginListener() {
            @Override
            public void onSuccess(LoginBean bean) {
                if (bean.getCode() == 200) {
                    utils.saveUserData(bean);
                }
                got.add(bean);
            }

            @Override
            public void onFailed() {
            }
        };
        if (thirdType == 0) {
            utils.postLoginUser(user, pwd, listener);
        } else {
            utils.postThirdLoginUser(user, thirdType, listener);
        }
        Wait.until(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void signInKeepsTheAccount() {
        Backend.User ana = backend.addUser("ana@mail.cz", Config.getMD5("brush2024"));
        ana.nickname = "Ana";
        LoginUtils utils = new LoginUtils(context);

        assertEquals(20105, signIn(utils, "ana@mail.cz", Config.getMD5("wrong123"), 0).getCode());
        assertEquals("", pref(UserConfig.TOKEN_DATA));

        signIn(utils, "ana@mail.cz", Config.getMD5("brush2024"), 0);
        assertEquals(ana.id, (int) SPUtils.get(context, UserConfig.USER_ID, 0));
        assertEquals("ana@mail.cz", pref(UserConfig.USER_EMAIL));
        assertEquals("Ana", pref(UserConfig.USER_NICK_NAME));
        assertEquals("", pref(UserConfig.USER_PHOTO));
        assertTrue((long) SPUtils.get(context, UserConfig.TOKEN_TIME, 0L) > 0);

        // A WeChat account has no email and no nickname yet.
        signIn(utils, "wx-42", null, 1);
        assertEquals("", pref(UserConfig.USER_EMAIL));
        assertEquals("AiBrush", pref(UserConfig.USER_NICK_NAME));
        assertEquals("wx-42", pref(UserConfig.WECHAT_ID));
    }

    @Test
    public void staleTokenIsRefreshedAndTheOldOneStillKnown() {
        int id = backend.addUser("bo@mail.cz", Config.getMD5("brush2024")).id;
        String old = backend.issueToken(id);
        SPUtils.put(context, UserConfig.USER_ID, id);
        SPUtils.put(context, UserConfig.TOKEN_DATA, old);

        GetToKenUtils.GetToKen();
        Wait.until(() -> !old.equals(pref(UserConfig.TOKEN_DATA)));

        assertEquals(200, refresh(id, pref(UserConfig.TOKEN_DATA)).getCode());
        assertEquals(200, refresh(id, old).getCode());
        assertEquals(20999, refresh(id, "forged").getCode());
    }

    private TokenBean refresh(int id, String token) {
        List<TokenBean> got = new ArrayList<>();
        new GetToKenUtils().getToKen(id, token, new GetToKenUtils.OnTokenListener() {
            @Override
            public void onSuccess(TokenBean bean) {
                got.add(bean);
            }

            @Override
            public void onFailed() {
            }
        });
        Wait.until(() -> !got.isEmpty());
        return got.get(0);
    }

    @Test
    public void avatarUploadLandsInTheBucket() throws Exception {
        OssServer oss = OssServer.start();
        ProductConfig.endPoint = oss.endPoint();
        ProductConfig.HTTP_SERVER_AVATAR = oss.publicUrl(ProductConfig.BucketName);
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        String path = InitApplication.getInstance().getAvatarImagePath();
        Files.write(Paths.get(path), jpeg);

        OssUploadFilesUtils utils = new OssUploadFilesUtils();
        String key = utils.newImagePath();
        List<Boolean> done = new ArrayList<>();
        utils.upAvatarOss(context, key, path, new OssUploadFilesUtils.OnOssListener() {
            @Override
            public void onUploading(long currentSize, long totalSize) {
            }

            @Override
            public void onSuccess(PutObjectRequest request) {
                done.add(true);
            }

            @Override
            public void onFailed(PutObjectRequest request) {
                done.add(false);
            }
        });
        Wait.until(() -> !done.isEmpty());
        oss.stop();
        assertTrue(done.get(0));
        assertTrue(key.startsWith("avatar/"));
        assertArrayEquals(jpeg, oss.object(ProductConfig.BucketName, key));
    }
}
