package android;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Builds PayActivity's views in code.
 */
public class LayoutFactory {

    public static final int MATCH_PARENT = RelativeLayout.LayoutParams.MATCH_PARENT;
    public static final int WRAP_CONTENT = RelativeLayout.LayoutParams.WRAP_CONTENT;
    public static final int TITLE_SIZE = 16;

    public static RelativeLayout createRootLayout(Context context) {
        return new RelativeLayout(context);
    }

    public static RelativeLayout.LayoutParams createLayoutParams(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }

    public static TextView createTextView(Context context, int size, int padding) {
        TextView textView = new TextView(context);
        textView.setTextSize(size);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

}
