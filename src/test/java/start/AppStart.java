/*
 * Follows the app's own navigation. Each pass builds the activity that the current intent names,
 * passing that intent, idles the main looper, prints the screen, then takes the next started
 * intent that names a class. Intents with only an action are printed as requests and skipped, and
 * the walk ends when a screen starts nothing.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.Backend;
import standin.BackendServer;

/**
 * The start (README): runs the app on its host, Robolectric, against the stand-in backend. It
 * launches the manifest's launcher activity, follows each screen that the app opens by itself and
 * prints the text each one shows. Run on its own: surefire leaves it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = Backend.start();
        System.out.println("stand-in backend: " + server.url());
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            // asSubclass makes a target that is not an Activity fail here with ClassCastException.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Idling after setup lets work that the screen posted during creation run before its
            // text is read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + screen.getSimpleName());
            print(activity.getWindow().getDecorView());
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                System.out.println("   (asks: " + intent.getAction() + ")");
                intent = Shadows.shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    /**
     * Walks the view tree depth-first, and a hidden view ends its branch, since its children are
     * hidden too. An empty EditText prints its hint in brackets, so a field with the hint Email
     * shows as [Email], or [] with no hint. Other text views print only when their text is not
     * empty.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("   [" + (((EditText) view).getHint() == null ? "" : ((EditText) view).getHint()) + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
