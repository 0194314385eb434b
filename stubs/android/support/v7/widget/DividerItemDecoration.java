// Stand-in for the support library's DividerItemDecoration (android.support.v7.widget), which no
// reachable registry serves: the theme's list divider, drawn between the RecyclerView's rows.
package android.support.v7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class DividerItemDecoration {

    public static final int VERTICAL = 1;

    final Drawable divider;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }
}
