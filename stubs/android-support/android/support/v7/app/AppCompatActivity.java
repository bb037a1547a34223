// Stands in for the support library's android.support.v7.app.AppCompatActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Adds nothing to FragmentActivity; the support library class adds the action bar and AppCompat
 * delegate methods.
 */
public class AppCompatActivity extends FragmentActivity {
}
