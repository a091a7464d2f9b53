package norraria.gespanet.com.pickupdatinghandbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * Stands in for the caller and the phone: starts the real IndividualTactic with an Intent that
 * carries the chapter's "key", as Android would, and prints what the screen shows. The phone has
 * a browser for http links and, with -Dinstagram, the Instagram app; it starts no Intent that
 * nothing handles. With -Dtap the Instagram image is tapped and each Intent started is printed.
 * Run: mvn -q test -Dtest=Launch -Dkey=d0 [-Dtap] [-Dinstagram]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /** Sets up the phone, then starts the chapter screen for the key as its caller would. */
    static IndividualTactic start(String key, boolean instagram) {
        Application phone = RuntimeEnvironment.getApplication();
        ShadowPackageManager apps = shadowOf(phone.getPackageManager());
        // The browser is always present, so a link with no package always resolves.
        install(apps, new ComponentName("org.example.browser", "org.example.browser.Browser"));
        if (instagram) {
            // Instagram takes the same http links, so a link aimed at its package resolves only
            // when installed.
            install(apps, new ComponentName("com.instagram.android", "com.instagram.android.Profile"));
        }
        // Makes startActivity throw ActivityNotFoundException for an Intent nothing handles, as a
        // phone would, instead of just recording it.
        shadowOf(phone).checkActivities(true);

        Intent intent = new Intent(phone, IndividualTactic.class);
        intent.putExtra("key", key);
        return Robolectric.buildActivity(IndividualTactic.class, intent).setup().get();
    }

    private static void install(ShadowPackageManager apps, ComponentName opener) {
        IntentFilter httpLinks = new IntentFilter(Intent.ACTION_VIEW);
        // startActivity matches implicit Intents only against filters with the default category.
        httpLinks.addCategory(Intent.CATEGORY_DEFAULT);
        httpLinks.addDataScheme("http");
        // The filter attaches only to a registered activity; IfNotPresent lets start run several
        // times in one test.
        apps.addActivityIfNotPresent(opener);
        apps.addIntentFilterForActivity(opener, httpLinks);
    }

    @Test
    public void launch() {
        IndividualTactic screen = start(System.getProperty("key"), Boolean.getBoolean("instagram"));
        System.out.println(((TextView) screen.findViewById(R.id.tacticTitleId)).getText());
        System.out.println();
        System.out.println(((TextView) screen.findViewById(R.id.tacticInfo)).getText());
        if (Boolean.getBoolean("tap")) {
            screen.findViewById(R.id.tacticInsta).performClick();
            Intent started;
            // Drains every started Intent, so all launches from one tap print in order.
            while ((started = shadowOf(screen).getNextStartedActivity()) != null) {
                System.out.println("started: action=" + started.getAction() + " data="
                        + started.getData() + " package=" + started.getPackage());
            }
        }
    }
}
