/*
 * Shows a bottom-anchored choice sheet with camera, photo-library and cancel entries, and forwards
 * each tap to a DialogListener. The constructor inflates the layout once. init then binds the
 * three text views, makes the window background transparent, sets the pop-up animation, installs
 * the view and applies any custom labels through initData. Click handlers are attached only when a
 * listener was given. show pins the window to the bottom edge each time the sheet appears.
 */
package zalvotia.net.cn.aibrush.dialog;

import zalvotia.net.cn.aibrush.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class OpenPhotoDialog extends Dialog {
    private Context mContext;
    private View mDialogView;
    private TextView mTvCancel, mTvOpenPhoto, mTvOpenCamera;
    private DialogListener mDialogListener;

    public OpenPhotoDialog(Context context, DialogListener listener) {
        // Empty strings make initData keep the labels defined in the layout.
        this(context, listener, "", "", "");
    }

    public OpenPhotoDialog(Context context, DialogListener listener,
                           String camera, String photo,
                           String cancel) {
        super(context, R.style.myDialog);
        this.mContext = context;
        this.mDialogListener = listener;
        // Inflated with no parent, because the view becomes the whole dialog content in init.
        mDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_photo_data, null);

        init(camera, photo, cancel);
    }

    private void init(String camera, String photo, String cancel) {
        mTvCancel = mDialogView.findViewById(R.id.tv_dialog_photo_cancel);
        mTvOpenPhoto = mDialogView.findViewById(R.id.tv_dialog_photo_open_photo);
        mTvOpenCamera = mDialogView.findViewById(R.id.tv_dialog_photo_open_camera);

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//设置窗口背景为透明
        getWindow().setWindowAnimations(R.style.BottomDialogAnimation);//设置窗口弹出动画
        setContentView(mDialogView);
        setCancelable(true);
        // Labels are applied before the null-listener check, so custom text still shows on a
        // dialog with no listener.
        initData(camera, photo, cancel);
        // Without a listener no click handlers are set, and taps on the three entries do nothing.
        if (mDialogListener == null) {
            return;
        }
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialogListener != null) {
                    mDialogListener.onCancelListener(view);
                }
            }
        });

        mTvOpenPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialogListener != null) {
                    mDialogListener.onOpenPhotoListener(view);
                }
            }
        });
        mTvOpenCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDialogListener != null) {
                    mDialogListener.onOpenCameraListener(view);
                }
            }
        });
    }

    /**
     * Callbacks for the three entries, each receiving the tapped view. The dialog never dismisses
     * itself on these taps, so the callee decides when it closes.
     */
    public interface DialogListener {
        void onCancelListener(View view);

        void onOpenCameraListener(View v);

        void onOpenPhotoListener(View view);
    }

    @Override
    public void show() {
        Window window = this.getWindow();
        if (window != null) {
            // 设置弹窗位置的偏移量
            window.setGravity(Gravity.BOTTOM);
            // With BOTTOM gravity, y is an offset in pixels measured up from the bottom edge, so
            // 10 lifts the sheet slightly off the screen edge.
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.y = 10;
            window.setAttributes(wlp);
        }
        super.show();
    }

    /**
     * A label is replaced only when its argument is non-null and non-empty. For example, ("Take",
     * "", null) changes only the camera entry. It is public, so it can also relabel an existing
     * dialog.
     */
    public void initData(String camera, String photo, String cancel) {
        if (null != cancel && !cancel.equals("")){
            mTvCancel.setText(cancel);
        }

        if (null != photo && !photo.equals("")){
            mTvOpenPhoto.setText(photo);
        }

        if (null != camera && !camera.equals("")){
            mTvOpenCamera.setText(camera);
        }
    }
}
