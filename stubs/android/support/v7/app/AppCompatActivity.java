// Stand-in for the support library's AppCompatActivity (android.support.v7.app), which no reachable
// registry serves: a plain platform Activity whose Up navigation goes through onSupportNavigateUp.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }

    public boolean onSupportNavigateUp() {
        return super.onNavigateUp();
    }
}
