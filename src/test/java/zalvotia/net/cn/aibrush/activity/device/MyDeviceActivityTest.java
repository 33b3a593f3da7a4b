/*
 * Tests My device over the BoundBrush rule. The screen opens with the stored state and a usage
 * count of 12, then connects to the brush. Tests check the name, address and firmware shown and
 * the links to usage and mode. They also cover renaming on screen, in the database and on the
 * backend, and unbinding everywhere. takeUpdate gives the brush an older firmware and the backend
 * a newer image, then accepts the offer. The brush then either takes the image and reports the new
 * version, or refuses it and the failure dialog shows. isLatest is checked directly.
 */
package zalvotia.net.cn.aibrush.activity.device;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.activity.UsageActivity;
import zalvotia.net.cn.aibrush.base.BaseActivity;
import zalvotia.net.cn.aibrush.config.UserConfig;
import zalvotia.net.cn.aibrush.dao.DBHelper;
import zalvotia.net.cn.aibrush.dialog.OtaFailedDialog;
import zalvotia.net.cn.aibrush.dialog.RebootDialog;
import zalvotia.net.cn.aibrush.dialog.SyncDialog;
import zalvotia.net.cn.aibrush.dialog.UpdateDialog;
import zalvotia.net.cn.aibrush.host.Wait;
import zalvotia.net.cn.aibrush.utils.SPUtils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * Me's my-device row opens the screen with the bound brush's setting and its usage count.
 */
@RunWith(RobolectricTestRunner.class)
public class MyDeviceActivityTest {

    /**
     * NEW is the version the screen shows by default, so the brush reports it unless a test lowers
     * it to OLD.
     */
    private static final String OLD = UserConfig.NEED_UPDATE_VERSION_BY09;
    private static final String NEW = UserConfig.NEED_UPDATE_VERSION_BY09_GOAL;
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final BoundBrush bound = new BoundBrush();

    private MyDeviceActivity open() {
        // The stored state and the usage count travel as extras. connect runs after setup, so the
        // screen's service exists.
        Intent intent = new Intent(app, MyDeviceActivity.class).putExtra(BaseActivity.USER_WORK_STATE, bound.state)
                .putExtra("USAGE_TIMES", 12);
        MyDeviceActivity activity = Robolectric.buildActivity(MyDeviceActivity.class, intent).setup().get();
        bound.connect(activity);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheBrushOpensItsUsageAndModeAndRenamesIt() {
        MyDeviceActivity activity = open();
        // Compared as lists, so one failure shows all three fields at once.
        assertEquals(asList("AiBrush", BoundBrush.ADDRESS, "Firmware " + NEW), asList(text(activity, R.id.tv_device_name),
                text(activity, R.id.tv_device_address), text(activity, R.id.tv_device_firmware)));
        activity.findViewById(R.id.tv_device_usage).performClick();
        // Usage is started for a result, so a reset count can come back to this screen.
        ShadowActivity.IntentForResult usage = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UsageActivity.class.getName(), usage.intent.getComponent().getClassName());
        assertEquals(12, usage.intent.getIntExtra("USAGE_TIMES", 0));
        activity.findViewById(R.id.tv_device_mode).performClick();
        assertEquals(SetModeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.tv_device_rename).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_dialog_tips)).setText("Ann's brush");
        // Confirming updates the label and the database at once. The backend update is
        // asynchronous, hence the wait on the next lines.
        rename.findViewById(R.id.btn_ok).performClick();
        assertEquals("Ann's brush", text(activity, R.id.tv_device_name));
        assertEquals("Ann's brush", DBHelper.getInstance(app).getState().getRemarkName());
        Wait.until(() -> "Ann's brush".equals(bound.onBackend("remarkName")));
    }

    @Test
    public void unbindingLetsGoOfTheBrushEverywhere() {
        MyDeviceActivity activity = open();
        activity.findViewById(R.id.btn_unbind).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Finishing marks the end of the unbind, after which every place the binding lived is
        // checked.
        Wait.until(activity::isFinishing);

        assertTrue(bound.host.backend.devices(bound.user.id).isEmpty());
        assertEquals("", SPUtils.get(app, "bind_address", ""));
        assertNull(DBHelper.getInstance(app).getState());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> UserConfig.USER_EXIT_DISCONNECT.equals(i.getAction())));
        // The result carries no state, telling the caller the brush is gone.
        assertNull(shadowOf(activity).getResultIntent().getSerializableExtra(BaseActivity.USER_WORK_STATE));
    }

    /** The brush runs an old firmware; the backend serves the image of the new one; the user takes the offer. */
    private MyDeviceActivity takeUpdate(byte[] image) {
        // Both the brush and the stored version are lowered, so the screen sees the old build
        // whichever it reads.
        bound.brush.version = OLD;
        SPUtils.put(app, "firmware_version", OLD);
        bound.host.backend.putFirmware(NEW, image);
        MyDeviceActivity activity = open();
        // The offer appears only after the version check completes, so the test waits for the
        // UpdateDialog.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        assertEquals("Firmware " + NEW + " is ready for your toothbrush.", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_tips));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        return activity;
    }

    /** A firmware image: its version, a 0 byte, code. */
    private static byte[] image(String version) {
        // copyOf pads with zero bytes to 64, so the version is followed by zeros; a version over
        // 64 bytes would be cut.
        return Arrays.copyOf(version.getBytes(US_ASCII), 64);
    }

    @Test
    public void olderFirmwareIsUpdatedOnTheBrushWithProgress() {
        MyDeviceActivity activity = takeUpdate(image(NEW));
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof RebootDialog);

        assertEquals(NEW, bound.brush.version);
        assertEquals("Firmware " + NEW, text(activity, R.id.tv_device_firmware));
        assertEquals(NEW, SPUtils.get(app, "firmware_version", ""));
        // The progress dialog is found among every dialog shown. It must have reached 100% and
        // closed.
        Dialog progress = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SyncDialog).findFirst().get();
        assertEquals("100%", text(progress, R.id.tv_sync_progress));
        assertFalse(progress.isShowing());
    }

    @Test
    public void firmwareTheBrushRefusesShowsTheFailure() {
        // The image names a version other than NEW; the expected text shows the brush refusing it
        // with error 1 and keeping OLD.
        takeUpdate(image("BY02H4S3.1"));
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof OtaFailedDialog);

        assertEquals("The toothbrush did not take the update (error 1).", text(ShadowDialog.getLatestDialog(), R.id.tv_dialog_tips));
        assertEquals(OLD, bound.brush.version);
    }

    @Test
    public void onlyTheOldBuildsAreToBeUpdated() {
        // Both builds that need an update report false. NEW and an empty version report true, so
        // an unknown version gets no offer.
        assertFalse(MyDeviceActivity.isLatest(UserConfig.NEED_UPDATE_VERSION_BY02));
        assertFalse(MyDeviceActivity.isLatest(OLD));
        assertTrue(MyDeviceActivity.isLatest(NEW));
        assertTrue(MyDeviceActivity.isLatest(""));
    }
}
