/*
 * Picks its class only from the manifest's launcher entry, so it follows whichever activity the
 * manifest marks. It then lists every row of the chapter list under the screen title.
 */
package com.qualetia.objectivebiology;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: resolves the launcher activity from the manifest as Android does, starts it in
 * Robolectric, the app's host here, and prints what the screen shows. It asserts nothing and
 * is left out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // get(0) takes the first match and throws IndexOutOfBoundsException when no activity
        // declares the launcher category.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(context, launcher.activityInfo.name);
        // setup runs create, start, postCreate and resume and makes the screen visible, so the
        // list exists before it is read.
        Activity screen = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();

        System.out.println(screen.getTitle());
        ListView chapters = screen.findViewById(R.id.chapters);
        // This reads the rows through the ListView's adapter, so it counts rows that are not on
        // screen.
        for (int i = 0; i < chapters.getCount(); i++) {
            System.out.println("  " + chapters.getItemAtPosition(i));
        }
    }
}
