package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.bean.HistoryDataBean;
import zalvotia.net.cn.aibrush.bean.UserWorkData;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Config {

    /**
     * Lowercase hex MD5 of the UTF-8 text, 32 digits; passwords go to the server this way.
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 服务器历史记录转本地记录: time is the seconds brushed, brushTime the set duration and
     * createTime the start time, which keys the record locally.
     */
    public static UserWorkData convertData(HistoryDataBean bean) {
        UserWorkData data = new UserWorkData();
        data.setHid(bean.getHid());
        data.setAppUserId(bean.getAppUserId());
        data.setAddress(bean.getMacAddress());
        data.setStartTime(bean.getCreateTime());
        data.setWorkTime(bean.getTime());
        data.setDuration(bean.getBrushTime());
        data.setScore(bean.getScore());
        data.setRange(bean.getRange());
        data.setEvenness(bean.getEvenness());
        return data;
    }
}
