/*
 * Robolectric tests of the History tab. setUp signs in and stores two records for one brush, of
 * 125 s and 50 s, and each test opens MainActivity and switches to the tab with openHistoryTab.
 * Tests read the chart, score rows and empty view through the fragment's fields. They drive
 * sharing through the menu item, ShareHistoryDialog and the picture file at
 * ShareUtils.getSharePicturePath, including after the tab's view is dropped and rebuilt.
 */
package zalvotia.net.cn.aibrush.activity.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkData;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dialog.ShareHistoryDialog;
import zalvotia.net.cn.aibrush.host.AppHost;
import zalvotia.net.cn.aibrush.host.Wait;
import zalvotia.net.cn.aibrush.utils.ShareUtils;

import android.app.Application;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;

import com.google.android.material.bottomnavigation.BottomNavigationView;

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
public class HistoryFragmentTest {

    @Rule
    public final AppHost host = new AppHost();
    private MainActivity activity;
    private HistoryFragment history;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        int userId = host.signIn("ann@example.com").id;
        DBHelper db = DBHelper.getInstance(app);
        // Both records carry the signed-in user's id. The first has score 88, range 27, evenness
        // 26; the second has score 45, range 12, evenness 20.
        db.addData(new UserWorkData(null, "C0:FF:EE:00:11:01", 1, 1, 1, 1, 1, "2024-03-01 08:00:00", 125,
                null, null, null, null, 0, 88, 27, 26, userId));
        db.addData(new UserWorkData(null, "C0:FF:EE:00:11:01", 1, 1, 1, 1, 1, "2024-03-02 21:00:00", 50,
                null, null, null, null, 0, 45, 12, 20, userId));
    }

    private void openHistoryTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_history);
        // The fragment is taken as the second one in the manager's list, so it must already exist
        // when the tab is selected. The 300 ms idle runs work the tab posts with a delay before
        // any assertion.
        history = (HistoryFragment) activity.getSupportFragmentManager().getFragments().get(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private String text(int id) {
        return ((TextView) history.getView().findViewById(id)).getText().toString();
    }

    /**
     * Each score row is an included layout that reuses the same child ids, so the row is found
     * first and the field inside it second.
     */
    private String rowText(int row, int id) {
        return ((TextView) history.getView().findViewById(row).findViewById(id)).getText().toString();
    }

    @Test
    public void chartShowsEachRecordAndThePickedOnesScores() {
        openHistoryTab();
        // One chart child for each stored record.
        assertEquals(2, history.galleryHistoryData.getChildCount());
        // The latest is picked first.
        assertEquals("Needs work", text(R.id.tv_data_tips));
        // The 50-second record shows as "0 min 50 s", with time rated Too short and scope Missed
        // areas.
        assertEquals("0 min 50 s", rowText(R.id.layout_score_time, R.id.tv_score_value));
        assertEquals("Too short", rowText(R.id.layout_score_time, R.id.tv_score_state));
        assertEquals("Missed areas", rowText(R.id.layout_score_scope, R.id.tv_score_state));

        // Index 0 selects the older 125-second record, shown as "2 min 05 s" with the seconds
        // padded to two digits.
        history.galleryHistoryData.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Very good", text(R.id.tv_data_tips));
        assertEquals("2 min 05 s", rowText(R.id.layout_score_time, R.id.tv_score_value));
        assertEquals("Excellent", rowText(R.id.layout_score_time, R.id.tv_score_state));
        assertEquals("Complete", rowText(R.id.layout_score_scope, R.id.tv_score_state));
        assertEquals("Even", rowText(R.id.layout_score_evenness, R.id.tv_score_state));
        // The evenness bar carries the stored value 26.
        assertEquals(26, ((ProgressBar) history.getView().findViewById(R.id.layout_score_evenness).findViewById(R.id.pb_score)).getProgress());
    }

    @Test
    public void noRecordsShowsTheEmptyViewAndNothingToShare() {
        // History is deleted before opening, so the tab is built with no records.
        DBHelper.getInstance(app).deleteHistory();
        openHistoryTab();
        assertEquals(View.VISIBLE, history.llNoData.getVisibility());
        assertEquals(View.GONE, history.galleryHistoryData.getVisibility());
        assertEquals(View.VISIBLE, history.getView().findViewById(R.id.tv_history_no_data_hint).getVisibility());

        // Sharing with no records gives a toast instead of a dialog.
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        assertEquals("No brushing record to share", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharingTheHistorySavesThePictureAndSendsIt() {
        openHistoryTab();
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        // The share dialog appears asynchronously. Idling afterwards fills its summary before it
        // is read.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ShareHistoryDialog);
        ShareHistoryDialog dialog = (ShareHistoryDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Two records on two distinct days give the summary's two counts.
        assertEquals("Tester · 2 brushings on 2 days",
                ((TextView) dialog.findViewById(R.id.tv_share_history_info)).getText().toString());
        File picture = new File(ShareUtils.getSharePicturePath());
        // The saved picture must decode to a real bitmap.
        assertTrue(BitmapFactory.decodeFile(picture.getPath()).getHeight() > 0);

        RecyclerView platforms = dialog.findViewById(R.id.rv_share_button);
        // Five platform buttons. Position 1 reports success while the picture exists.
        assertEquals(5, platforms.getAdapter().getItemCount());
        platforms.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());

        // Without the picture the platform fails the share.
        assertTrue(picture.delete());
        // With the picture deleted, platform 0 reports failure.
        platforms.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Share failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedSaveOrANewViewOfTheTabStillShares() {
        openHistoryTab();
        // the picture can't be saved where a folder stands
        File picture = new File(ShareUtils.getSharePicturePath());
        // A directory at the picture path makes the save fail. The test then waits for the dialog
        // to close, not for a share dialog, and removes the empty directory.
        assertTrue(picture.mkdirs());
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(picture.delete());

        // a pager keeping fewer pages drops the tab's view and makes it again
        activity.getSupportFragmentManager().beginTransaction().detach(history).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(history).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(2, history.galleryHistoryData.getChildCount());
        assertNotNull(history.getView().findViewById(R.id.ll_share));

        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ShareHistoryDialog);
        // Sharing works again from the rebuilt view and writes a valid picture where the directory
        // stood.
        assertTrue(BitmapFactory.decodeFile(picture.getPath()).getHeight() > 0);
    }
}
