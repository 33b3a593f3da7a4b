/*
 * Adds nothing to AppCompatRadioButton. Its two constructors pass through, one for creation in
 * code and one for inflation from XML.
 */
package zalvotia.net.cn.aibrush.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * The answer buttons of the oral questionnaire.
 */
public class MyRadioButton extends AppCompatRadioButton {

    public MyRadioButton(Context context) {
        super(context);
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
