/*
 * Empty abstract subclass of Activity; it adds no members or behavior.
 */
package guide;

import android.app.Activity;

public abstract class GuideActivity extends Activity {}
