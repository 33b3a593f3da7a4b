package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.HistoryDataBean;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.entity.MyWorkState;
import zalvotia.net.cn.aibrush.entity.OralStatus;
import zalvotia.net.cn.toothbrushlibrary.entity.GearBean;
import zalvotia.net.cn.toothbrushlibrary.entity.WorkState;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

    /**
     * 默认提醒时间, stored disabled on the first launch.
     */
    public static final String[] ALARM_TIMES = {"07:30", "12:30", "21:30"};

    /**
     * Brushing time shown as minutes and seconds.
     */
    public static String getWorkTime(Context context, int seconds) {
        return context.getString(R.string.work_time, seconds / 60, seconds % 60);
    }

    /**
     * Seconds the brush runs for a duration level: level 1 is 2 minutes and each level adds 30 s,
     * as in arr_duration.
     */
    private static int getTargetSeconds(UserWorkData data) {
        int level = data.getDuration() == null || data.getDuration() < 1 ? 1 : data.getDuration();
        return 120 + (level - 1) * 30;
    }

    /**
     * Time score out of 40: the brushed share of the set duration, full at the set duration.
     */
    public static int getTimeScore(UserWorkData data) {
        return Math.min(40, Math.round(40f * data.getWorkTime() / getTargetSeconds(data)));
    }

    /**
     * 0 under half the set duration, 1 under 80%, 2 under the whole, 3 at or over it.
     */
    public static int getTotalTimeLevel(UserWorkData data) {
        float share = (float) data.getWorkTime() / getTargetSeconds(data);
        return share < 0.5f ? 0 : share < 0.8f ? 1 : share < 1f ? 2 : 3;
    }

    /**
     * Coverage out of 30: 0 under 15, 1 under 25, 2 from 25.
     */
    public static int getScopeLevel(int range) {
        return range < 15 ? 0 : range < 25 ? 1 : 2;
    }

    /**
     * Evenness out of 30, graded as the coverage.
     */
    public static int getEvennessLevel(int evenness) {
        return getScopeLevel(evenness);
    }

    /**
     * Index of arr_result_tips and arr_result_state: 0 from 80 points, 1 from 60, 2 below.
     */
    public static int getResultTipsLevel(int score) {
        return score >= 80 ? 0 : score >= 60 ? 1 : 2;
    }

    /**
     * Index of the very good, good and bad score icons, graded as the tips.
     */
    public static int getResultIconLevel(int score) {
        return getResultTipsLevel(score);
    }

    /**
     * A record's start time yyyy-MM-dd HH:mm:ss shown as MM/dd HH:mm; unreadable text stays as it is.
     */
    public static String getLastHistoryTime(String startTime) {
        try {
            return new SimpleDateFormat("MM/dd HH:mm", Locale.US).format(
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(startTime));
        } catch (ParseException e) {
            return startTime;
        }
    }

    /**
     * The setting the oral questionnaire recommends: {mode, preset id, duration level (from 1),
     * brushings a day (from 2)}. Bleeding gums come first (often: sensitive 7, sometimes: gum care
     * 4), then bad breath (deep clean 9), then darker teeth (level 4 and up: whitening 2), else
     * clean 1. Bad breath and darker teeth each add a duration level; strong bad breath or often
     * bleeding gums ask for a third brushing.
     */
    public static byte[] getAnswer(OralStatus status) {
        byte mode;
        if (status.getBleedingLevel() == 2) {
            mode = 7;
        } else if (status.getBleedingLevel() == 1) {
            mode = 4;
        } else if (status.getBadBreathLevel() > 0) {
            mode = 9;
        } else if (status.getToothColorLevel() >= 4) {
            mode = 2;
        } else {
            mode = 1;
        }
        int duration = 1 + (status.getBadBreathLevel() > 0 ? 1 : 0) + (status.getToothColorLevel() >= 4 ? 1 : 0);
        int count = status.getBadBreathLevel() == 2 || status.getBleedingLevel() == 2 ? 3 : 2;
        return new byte[]{mode, 1, (byte) duration, (byte) count};
    }

    /**
     * {frequency level, duty level} with which custom mode 6 stands in for a mode the brush lacks.
     */
    public static byte[] getModeStatus(byte mode) {
        switch (mode) {
            case 2:
            case 9:
                return new byte[]{5, 5};
            case 3:
                return new byte[]{4, 5};
            case 4:
            case 7:
                return new byte[]{2, 2};
            case 8:
            case 10:
                return new byte[]{2, 3};
            case 11:
                return new byte[]{3, 2};
            default:
                return new byte[]{3, 3};
        }
    }

    /**
     * Null when there is no setting.
     */
    public static MyWorkState userWorkState2MyWorkState(UserWorkState state, boolean isDefault) {
        if (state == null) {
            return null;
        }
        MyWorkState myWorkState = new MyWorkState(isDefault);
        myWorkState.initData(state);
        return myWorkState;
    }

    public static UserWorkState myWorkState2UserWorkState(MyWorkState myWorkState) {
        UserWorkState state = new UserWorkState();
        state.initData(myWorkState);
        return state;
    }

    /**
     * The resource ids of a typed array, such as the mode icons of arr_mode_ic.
     */
    public static List<Integer> getInfos(Context context, int arrayRes) {
        TypedArray array = context.getResources().obtainTypedArray(arrayRes);
        List<Integer> infos = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            infos.add(array.getResourceId(i, 0));
        }
        array.recycle();
        return infos;
    }

    /**
     * Language id the backend's texts are asked in: "1" simplified Chinese, "2" traditional
     * Chinese, "3" English for every other language.
     */
    public static String getDefaultLanguageId(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            return locale.toString().startsWith(Locale.SIMPLIFIED_CHINESE.toString()) ? "1" : "2";
        }
        return "3";
    }

    /**
     * Opens this build's shop for brush heads; false when it has none.
     */
    public static boolean link(Context context) {
        if (TextUtils.isEmpty(ProductConfig.BUY_URL)) {
            return false;
        }
        linkRsiun(context, ProductConfig.BUY_URL);
        return true;
    }

    /**
     * Opens a shop address in the browser.
     */
    public static void linkRsiun(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * The brush's gears as JSON, the form they are stored in under "mode_gear".
     */
    public static String serialize(GearBean gearBean) {
        return new Gson().toJson(gearBean);
    }

    public static GearBean deSerialization(String json) {
        return new Gson().fromJson(json, GearBean.class);
    }

    /**
     * The work parameters of a stored setting, as the brush takes them.
     */
    public static WorkState userWorkState2WorkState(UserWorkState state) {
        WorkState workState = new WorkState();
        workState.setMode(state.getMode());
        workState.setPresetId(state.getPresetId());
        workState.setFreqLevel(state.getFreqLevel());
        workState.setDutyLevel(state.getDutyLevel());
        workState.setDuration(state.getDuration());
        return workState;
    }

    /**
     * The setting the brush at address reports, to be stored.
     */
    public static UserWorkState convertState(String address, WorkState workState) {
        UserWorkState state = new UserWorkState();
        state.setAddress(address);
        state.setMode(workState.getMode());
        state.setPresetId(workState.getPresetId());
        state.setFreqLevel(workState.getFreqLevel());
        state.setDutyLevel(workState.getDutyLevel());
        state.setDuration(workState.getDuration());
        return state;
    }
}
