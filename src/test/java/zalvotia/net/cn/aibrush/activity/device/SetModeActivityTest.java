/*
 * Checks the mode screens SetModeActivity, PresetModeActivity and CustomModeActivity against the
 * brush held by the BoundBrush rule. Each test opens a screen, connects it through the rule, finds
 * a row by its label and confirms in the latest dialog. Results are read in three places: the
 * brush's mode, level and workState fields, the mode in DBHelper's state, and the backend value
 * polled with Wait.until. A default that is set stays on the brush and in the store. A tried mode
 * runs on the brush, and closing the try dialog puts the default back.
 */
package zalvotia.net.cn.aibrush.activity.device;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.main.MainActivity;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.bean.UserWorkState;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.host.Wait;
import zalvotia.net.cn.aibrush.utils.SPUtils;
import zalvotia.net.cn.toothbrushlibrary.toothbrush.ToothbrushManager;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Home's settings grid opens the mode screen with the bound brush's setting; modes are set and tried on the
 * stand-in brush. The screen has a phone's height, so that every row of the lists is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class SetModeActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final BoundBrush bound = new BoundBrush();

    /**
     * The screen gets the rule's state as its USER_WORK_STATE extra and is connected only after
     * setup, so the brush link exists by the time the test acts.
     */
    private SetModeActivity open() {
        Intent intent = new Intent(app, SetModeActivity.class).putExtra(BaseActivity.USER_WORK_STATE, bound.state);
        SetModeActivity activity = Robolectric.buildActivity(SetModeActivity.class, intent).setup().get();
        bound.connect(activity);
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The button of a mode's row. */
    private static TextView button(Activity activity, String mode, int id) {
        RecyclerView list = activity.findViewById(R.id.rv_set_mode);
        // Only children currently attached to the list are searched, so a row outside the laid-out
        // window is not found. If no label matches, the test fails naming the mode.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_mode)).getText().toString().equals(mode)) {
                return row.findViewById(id);
            }
        }
        throw new AssertionError("no row " + mode);
    }

    /**
     * Setting a default takes two steps: the row's set button opens a confirmation dialog, and
     * only its OK applies the mode.
     */
    private static void setDefault(Activity activity, String mode) {
        button(activity, mode, R.id.btn_set_mode).performClick();
        clickOk();
    }

    private static void clickOk() {
        // Takes the most recent dialog, so it must follow the click that opened it; the idle then
        // runs the work posted by OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        idle();
    }

    /**
     * The mode in the local state record. The refusal test shows it can differ from the brush's
     * own mode.
     */
    private int storedMode() {
        return DBHelper.getInstance(app).getState().getMode();
    }

    @Test
    public void newDefaultModeIsSetOnTheBrushStoredAndReturned() {
        SetModeActivity activity = open();
        // Whitening is sent as 2, and the row's button then reads Default.
        setDefault(activity, "Whitening");

        assertEquals(2, bound.brush.mode);
        assertEquals(2, storedMode());
        assertEquals("Default", button(activity, "Whitening", R.id.btn_set_mode).getText().toString());
        Wait.until(() -> bound.onBackend("brushMode").equals(2));
        // Going back returns the changed state to the caller as the activity result.
        activity.onBackPressed();
        UserWorkState result = (UserWorkState) shadowOf(activity).getResultIntent().getSerializableExtra(BaseActivity.USER_WORK_STATE);
        assertEquals(2, (int) result.getMode());
    }

    @Test
    public void anEtsBrushGetsItsOwnCodeForTheChosenMode() {
        // Under command set 1, Deep clean goes out as 3. Under the default set, the
        // questionnaire's Deep clean reaches the brush as 9.
        bound.brush.commandSet = 1;
        // the main screen connects the brush and reads its gears, and with them the library learns the command set
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until(() -> ToothbrushManager.getToothbrushManager().getCmdType() == 1);
        SetModeActivity activity = open();
        setDefault(activity, "Deep clean");
        assertEquals(3, bound.brush.mode);
    }

    @Test
    public void refusalsChangeNothingAndWithTheBrushAwayTheModeIsSavedLocally() {
        SetModeActivity activity = open();
        // The first gear list now leaves out 3, which is the code Polish is sent as when tried,
        // and setting Polish then fails.
        bound.brush.gears[0] = new Byte[]{1, 2, 4, 5};
        setDefault(activity, "Polish");
        assertEquals("Setting failed", ShadowToast.getTextOfLatestToast());
        // A charging brush refuses as well, so after both refusals the brush and the store still
        // hold the starting mode 1.
        bound.brush.workState = BaseActivity.WORK_STATE_CHARGING;
        setDefault(activity, "Whitening");
        assertEquals("Mode could not be set", ShadowToast.getTextOfLatestToast());
        assertEquals(asList(1, 1), asList(bound.brush.mode, storedMode()));

        // With the brush gone, the choice is still stored locally as 4 while the brush keeps 1.
        bound.brush.goAway();
        idle();
        setDefault(activity, "Gum care");
        assertEquals(asList(1, 4), asList(bound.brush.mode, storedMode()));
    }

    @Test
    public void presetModeIsChosenFromTheSecondGearList() {
        SetModeActivity setMode = open();
        setDefault(setMode, "Whitening");
        // The More modes row's try button opens PresetModeActivity for a result instead of trying
        // a mode.
        button(setMode, "More modes", R.id.btn_try).performClick();
        ShadowActivity.IntentForResult started = shadowOf(setMode).getNextStartedActivityForResult();
        assertEquals(PresetModeActivity.class.getName(), started.intent.getComponent().getClassName());
        PresetModeActivity preset = Robolectric.buildActivity(PresetModeActivity.class, started.intent).setup().get();
        idle();
        setDefault(preset, "Soft");

        assertEquals(8, bound.brush.mode);
        assertTrue(preset.isFinishing());
        // The result reports the brush as still connected. Passing it back marks More modes as the
        // default, and the backend receives 8.
        Intent result = shadowOf(preset).getResultIntent();
        assertTrue(result.getBooleanExtra(BaseActivity.CONNECT_STATUS, false));
        shadowOf(setMode).receiveResult(started.intent, Activity.RESULT_OK, result);
        idle();
        assertEquals("Default", button(setMode, "More modes", R.id.btn_set_mode).getText().toString());
        Wait.until(() -> bound.onBackend("brushMode").equals(8));

        // a mode tried afterwards leaves the default as it is
        button(setMode, "Polish", R.id.btn_try).performClick();
        idle();
        assertEquals(3, bound.brush.mode);
        assertEquals(8, storedMode());
        assertEquals("Default", button(setMode, "More modes", R.id.btn_set_mode).getText().toString());
    }

    @Test
    public void customModeIsSetWithItsLevelsAndName() {
        // CustomModeActivity reads its state from DEFAULT_USER_WORK_STATE, not from
        // USER_WORK_STATE as SetModeActivity does.
        Intent intent = new Intent(app, CustomModeActivity.class).putExtra(BaseActivity.DEFAULT_USER_WORK_STATE, bound.state);
        CustomModeActivity activity = Robolectric.buildActivity(CustomModeActivity.class, intent).setup().get();
        bound.connect(activity);
        // Renaming goes through a dialog whose text field is filled before OK, and the later
        // confirmation title quotes the new name.
        activity.findViewById(R.id.btn_rename).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_dialog_tips)).setText("Night");
        clickOk();
        ((SeekBar) activity.findViewById(R.id.sb_freq)).setProgress(3);
        ((SeekBar) activity.findViewById(R.id.sb_duty)).setProgress(1);
        activity.findViewById(R.id.btn_set_mode).performClick();
        assertEquals("Set “Night” as default?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        clickOk();

        // Each level is its seek bar progress plus one: progress 3 gives freqLevel 4 and progress
        // 1 gives dutyLevel 2. The custom mode itself goes out as 6.
        assertEquals(asList(6, 4, 2), asList(bound.brush.mode, bound.brush.freqLevel, bound.brush.dutyLevel));
        // The custom name is kept in shared preferences under custom_mode, and the screen closes
        // once the mode is set.
        assertEquals("Night", SPUtils.get(app, "custom_mode", ""));
        assertTrue(activity.isFinishing());
        Wait.until(() -> bound.onBackend("brushMode").equals(6));
    }

    @Test
    public void triedModeRunsUntilStoppedThenTheDefaultReturnsAndChargingRefuses() {
        SetModeActivity activity = open();
        // Trying Polish starts the brush (workState 1) in mode 3 and shows the try dialog, which
        // carries the mode's name.
        button(activity, "Polish", R.id.btn_try).performClick();
        idle();
        assertEquals(asList(1, 3), asList((int) bound.brush.workState, bound.brush.mode));
        Dialog tryDialog = ShadowDialog.getLatestDialog();
        assertEquals("Polish", ((TextView) tryDialog.findViewById(R.id.tv_mode)).getText().toString());

        // Closing the dialog stops the brush (workState 2) and restores the default mode 1.
        tryDialog.findViewById(R.id.btn_ok).performClick();
        idle();
        assertFalse(tryDialog.isShowing());
        assertEquals(asList(2, 1), asList((int) bound.brush.workState, bound.brush.mode));

        // While the brush is charging, the try is refused with a toast and neither the work state
        // nor the mode changes.
        bound.brush.workState = BaseActivity.WORK_STATE_CHARGING;
        button(activity, "Polish", R.id.btn_try).performClick();
        idle();
        assertEquals("This mode cannot be tried now", ShadowToast.getTextOfLatestToast());
        assertEquals(asList(4, 1), asList((int) bound.brush.workState, bound.brush.mode));
    }
}
