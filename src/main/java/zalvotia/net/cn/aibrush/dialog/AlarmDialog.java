/*
 * A 24-hour time picker dialog. It opens at the given "HH:mm" time. OK hands the picked time and
 * the position it was opened with to the listener and then closes, while Cancel only closes.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;
import zalvotia.net.cn.aibrush.dialog.base.BaseDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import java.util.Locale;

/**
 * Picks a reminder's time, starting at its current "HH:mm".
 */
public class AlarmDialog extends BaseDialog {

    private final String time;
    /**
     * Handed back unchanged on OK, so the caller knows which reminder was edited.
     */
    private final int position;
    private final OnTimeSetListener listener;

    public AlarmDialog(Context context, String time, int position, OnTimeSetListener listener) {
        // Back press or an outside tap may close it, and with no cancel listener nothing is
        // reported then.
        super(context, true, null);
        this.time = time;
        this.position = position;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alarm);
        setLayoutParams();
        final TimePicker timePicker = findViewById(R.id.tp_alarm);
        timePicker.setIs24HourView(true);
        // time must be two numbers split by ':', such as "21:30"; otherwise the parsing below
        // throws and the dialog fails to open.
        String[] times = time.split(":");
        timePicker.setCurrentHour(Integer.parseInt(times[0]));
        timePicker.setCurrentMinute(Integer.parseInt(times[1]));
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // For 7 h and 5 min the listener gets "07:05".
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zero-padded, as the alarm rows store and sort it
                listener.onTimeSet(String.format(Locale.US, "%02d:%02d", timePicker.getCurrentHour(), timePicker.getCurrentMinute()), position);
                dismiss();
            }
        });
    }

    public interface OnTimeSetListener {
        void onTimeSet(String currentTime, int position);
    }
}
