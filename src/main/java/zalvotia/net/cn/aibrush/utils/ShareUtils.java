package zalvotia.net.cn.aibrush.utils;

import zalvotia.net.cn.aibrush.InitApplication;
import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.entity.BrushScore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/**
 * The share picture: where it is saved, how a view becomes one, and the share cards' texts.
 */
public class ShareUtils {

    /**
     * The picture's file: ShareTask writes it and the share dialogs send it.
     */
    public static String getSharePicturePath() {
        return new File(InitApplication.getInstance().getExternalCacheDir(), "share.png").getAbsolutePath();
    }

    /**
     * Draws the whole content of a scroll view (or the view itself) on white, even while hidden.
     */
    public static Bitmap getBitmap(View v) {
        View content = v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(0) : v;
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        return bitmap;
    }

    /**
     * The history card's user line: nickname, brushings and days brushed.
     */
    public static void setShareHistoryView(View v, Context c) {
        DBHelper dbHelper = DBHelper.getInstance(c);
        TextView tvInfo = v.findViewById(R.id.tv_share_history_info);
        tvInfo.setText(c.getString(R.string.share_history_info, SPUtils.get(c, UserConfig.USER_NICK_NAME, ""),
                dbHelper.getUsage(""), dbHelper.getUseDays()));
    }

    public static void setShareScoreView(View v, BrushScore s) {
        ((TextView) v.findViewById(R.id.tv_share_score)).setText(String.valueOf(s.getTotalScore()));
        ((ImageView) v.findViewById(R.id.iv_share_score)).setImageResource(s.getScoreIc());
        ((TextView) v.findViewById(R.id.tv_share_score_tips)).setText(s.getScoreTips());
        ((TextView) v.findViewById(R.id.tv_share_score_time)).setText(s.getBrushTime());
        ((TextView) v.findViewById(R.id.tv_share_score_detail)).setText(v.getContext().getString(
                R.string.share_score_detail, s.getTimeScore(), s.getStrengthScore(), s.getScopeScore()));
    }
}
