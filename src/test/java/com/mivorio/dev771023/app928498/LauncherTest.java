/*
 * Checks navigation around the launcher screen and the app's startup wiring. The launcher lists
 * three screen titles, and tapping each one starts the matching screen. Every screen and pager
 * shows an up arrow that returns to the launcher and finishes itself. The application instance is
 * registered, and one Glide module is declared in the manifest and sets the decode format.
 */
package com.mivorio.dev771023.app928498;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * Screens in the order of the launcher titles Mosques, Calligraphy and About.
     */
    private static final Class<?>[] SCREENS = {Gallery194330.class, Gallery194332.class, Custompage883351.class};

    @Test
    public void launcherListsTheScreensAndOpensTheOneTapped() {
        // The package's launch intent must resolve to Activity000.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Activity000.class.getName(), launch.getComponent().getClassName());
        Activity000 launcher = Robolectric.buildActivity(Activity000.class, launch).setup().get();

        ListView list = launcher.findViewById(R.id.screens);
        String[] titles = {"Mosques", "Calligraphy", "About"};
        assertEquals(titles.length, list.getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], list.getItemAtPosition(i));
            // Clicks by position with no view. The launcher maps positions to screens, so index i
            // must start SCREENS[i].
            list.performItemClick(null, i, i);
            Intent started = shadowOf(launcher).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), started.getComponent().getClassName());
        }
        // The launcher is the top screen, so its action bar has no home-as-up flag.
        assertEquals(0, launcher.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void upFromEveryScreenReturnsToTheLauncher() {
        // Includes both pager screens, whose up action also goes to the launcher and not back to
        // their gallery.
        Class<?>[] screens = {Gallery194330.class, Gallery194332.class, Custompage883351.class,
                Gallery194330_Content.class, Gallery194332_Content.class};
        for (Class<?> screen : screens) {
            AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            assertTrue(screen.getSimpleName(),
                    (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // The home item is what the action bar sends when the up arrow is pressed.
            MenuItem up = new RoboMenuItem(android.R.id.home);
            assertTrue(activity.onOptionsItemSelected(up));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(Activity000.class.getName(), started.getComponent().getClassName());
            // Up starts the launcher and finishes the current screen as well.
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void appStartsAndRegistersItsGlideModule() throws Exception {
        // The application's static getInstance returns the running application object.
        assertSame(RuntimeEnvironment.getApplication(), MivorioApplication.getInstance());

        // ManifestParser reads the Glide modules declared in the manifest. Exactly one is
        // expected.
        List<GlideModule> modules = new ManifestParser(RuntimeEnvironment.getApplication()).parse();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);
        GlideBuilder builder = new GlideBuilder(RuntimeEnvironment.getApplication());
        modules.get(0).applyOptions(RuntimeEnvironment.getApplication(), builder);
        // Reads the builder's private decodeFormat field through reflection to see what
        // applyOptions set on it.
        Field format = GlideBuilder.class.getDeclaredField("decodeFormat");
        format.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.get(builder));
    }
}
