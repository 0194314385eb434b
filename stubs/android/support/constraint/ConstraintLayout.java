// Stand-in for ConstraintLayout (android.support.constraint), which no reachable registry serves:
// no constraint solver, its children are laid out in a line as a LinearLayout does
// (android:orientation).
package android.support.constraint;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConstraintLayout extends LinearLayout {

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
