// Stand-in for appcompat-v7's ActionBarActivity, which no reachable registry serves.
// It hands on to support-v4's FragmentActivity; the platform theme gives the action bar.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
}
