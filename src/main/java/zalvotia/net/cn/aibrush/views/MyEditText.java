/*
 * Adds nothing to AppCompatEditText. Both constructors only pass through, one for creation in code
 * and one for layout inflation.
 */
package zalvotia.net.cn.aibrush.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's single-line input field.
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
