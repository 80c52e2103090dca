/*
 * Resolves which activity to show, runs it through Robolectric's full start-up, then walks and
 * renders its window. If -Dscreen is given it is joined to this package's name; otherwise the
 * manifest's launcher intent is used, and either way the class in the intent's component is the
 * one built. Once the main looper is idled, the decor view is laid out again at its existing size,
 * its visible texts are printed depth-first, and it is drawn into a bitmap saved as a PNG.
 */
package com.mivorio.dev771023.app928498;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a screen as Android would (the manifest's launcher, or -Dscreen=ActivityClass), prints the
 * texts it shows and writes its picture to target/screens/NAME.png.
 * Run: mvn -q test -Dtest=Start [-Dscreen=Gallery194330]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "");
        Intent intent;
        if (screen.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            // For example -Dscreen=Gallery194330 becomes
            // com.mivorio.dev771023.app928498.Gallery194330; a name that does not resolve throws
            // ClassNotFoundException.
            intent = new Intent(RuntimeEnvironment.getApplication(),
                    Class.forName(Start.class.getPackage().getName() + "." + screen));
        }
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // Measuring with EXACTLY at the current width and height keeps the size and only refreshes
        // the layout after the idle.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());

        System.out.println("== " + type.getSimpleName());
        printTexts(root);
        // Bitmap.createBitmap throws on a zero width or height, so the decor view must already
        // have a size.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screens/" + type.getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
    }

    private static void printTexts(View view) {
        // INVISIBLE and GONE both stop the walk, so texts inside a hidden parent are skipped even
        // if the children are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
