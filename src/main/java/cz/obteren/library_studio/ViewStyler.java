/*
 * Applies a text appearance style to a TextView, using the context-free call from API 23 (M) on
 * and the context-taking call below it.
 */
package cz.obteren.library_studio;

import android.content.Context;
import android.os.Build;
import android.widget.TextView;

public class ViewStyler {

    @SuppressWarnings("deprecation")
    public static void setTextAppearance(Context context, TextView view, int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setTextAppearance(resId);
        } else {
            view.setTextAppearance(context, resId);
        }
    }
}
