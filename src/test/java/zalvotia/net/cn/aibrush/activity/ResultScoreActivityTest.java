/*
 * Opens the score screen with one brushing record passed as a serializable extra. It checks how
 * the values become text, an icon, a tip and progress bars. It then shares the result from the
 * menu and checks the share card, the saved picture and the toast. setUp idles the main looper, so
 * both tests start from a fully bound screen.
 */
package zalvotia.net.cn.aibrush.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.dialog.ShareScoreDialog;
import zalvotia.net.cn.aibrush.host.AppHost;
import zalvotia.net.cn.aibrush.host.Wait;
import zalvotia.net.cn.aibrush.utils.ShareUtils;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResultScoreActivityTest {

    @Rule
    public final AppHost host = new AppHost();
    private ResultScoreActivity activity;

    @Before
    public void setUp() {
        // Home's latest record: 110 s of a 2 min setting, good coverage, uneven.
        UserWorkData latest = new UserWorkData(null, "C0:FF:EE:00:11:01", 1, 1, 1, 1, 1, "2024-03-01 08:05:09", 110,
                null, null, null, null, 3, 85, 27, 12, 1);
        // The extra key must match the one the activity reads, or the screen opens without a
        // record.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultScoreActivity.class)
                .putExtra("USER_WORK_DATA", latest);
        activity = Robolectric.buildActivity(ResultScoreActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Each score row is its own included layout with a pb_score bar, so the bar is looked up
     * inside the row, not across the whole screen.
     */
    private ProgressBar bar(int row) {
        return activity.findViewById(row).findViewById(R.id.pb_score);
    }

    @Test
    public void latestRecordShowsItsScoreIconTipAndBars() {
        assertEquals("85", text(activity.getWindow().getDecorView(), R.id.tv_score));
        // The stored timestamp is shown as month/day and hour:minute, dropping the year and the
        // seconds.
        assertEquals("03/01 08:05", text(activity.getWindow().getDecorView(), R.id.tv_score_time));
        assertEquals("Excellent brushing, keep it up!", text(activity.getWindow().getDecorView(), R.id.tv_score_tips));
        assertEquals(R.mipmap.home_brush_evaluation_verygood,
                shadowOf(((ImageView) activity.findViewById(R.id.iv_score_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("Very good", text(activity.getWindow().getDecorView(), R.id.tv_data_tips));
        // 110 s is shown as 1 min 50 s. The time bar holds 37, the same time score the share card
        // prints out of 40.
        assertEquals("1 min 50 s", text(activity.findViewById(R.id.layout_score_time), R.id.tv_score_value));
        assertEquals(37, bar(R.id.layout_score_time).getProgress());
        assertEquals(27, bar(R.id.layout_score_scope).getProgress());
        assertEquals(12, bar(R.id.layout_score_evenness).getProgress());
        assertEquals("Uneven", text(activity.findViewById(R.id.layout_score_evenness), R.id.tv_score_state));
    }

    @Test
    public void sharingTheResultSavesThePictureAndSendsIt() {
        // The share dialog appears asynchronously, so the test waits for it before reading it.
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ShareScoreDialog);
        ShareScoreDialog dialog = (ShareScoreDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // getRootView gives the dialog's whole card, so the score and detail texts can be found
        // from one of its views.
        View card = dialog.findViewById(R.id.tv_share_score).getRootView();
        assertEquals("85", text(card, R.id.tv_share_score));
        assertEquals("Time 37/40 · Evenness 12/30 · Coverage 27/30", text(card, R.id.tv_share_score_detail));
        // The share picture must have been written to its path and decode to a real image.
        assertTrue(BitmapFactory.decodeFile(ShareUtils.getSharePicturePath()).getHeight() > 0);

        RecyclerView platforms = dialog.findViewById(R.id.rv_share_button);
        // Taps the fifth platform button; the test expects that button to report success with a
        // "Shared" toast.
        platforms.findViewHolderForAdapterPosition(4).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
    }
}
