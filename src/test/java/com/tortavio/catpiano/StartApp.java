/*
 * Runs the app in Robolectric the way a launcher would and dumps what it shows. start gets the
 * launch intent from the package manager, builds the named activity with it and idles one second
 * so that posted work such as dialogs can appear. show then walks every root view that the window
 * manager holds, printing the visible texts and drawing all the windows into one PNG, with the
 * activity's window at the bottom.
 */
package com.tortavio.catpiano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: starts the manifest's launcher activity as the launcher does,
 * prints the texts that its windows show and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent names the launcher activity from the manifest, and its class is loaded
        // by name, so any launcher activity works.
        Intent launch = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("Started " + activity.getClass().getSimpleName());
        show(activity, new File("target/screen.png"));
    }

    /** Prints the texts of every window and draws them, the activity's first, into png. */
    static void show(Activity activity, File png) throws Exception {
        // WindowManagerGlobal holds every window root, including dialogs over the activity, which
        // are not part of the activity's own view tree.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so any window reaching past it is clipped.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        // the activity's window first, then what stands over it
        draw(canvas, screen);
        // The activity's window is drawn before the loop and skipped inside it, so it stays at the
        // bottom while every root is still printed once.
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            System.out.println(root == screen ? "Window of " + activity.getClass().getSimpleName()
                    : "Window over it");
            printTexts(root);
            if (root != screen) draw(canvas, root);
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void draw(Canvas canvas, View root) {
        int[] at = new int[2];
        // Each root is shifted to its position on screen, so dialogs are drawn where they would
        // appear over the activity.
        root.getLocationOnScreen(at);
        canvas.save();
        canvas.translate(at[0], at[1]);
        root.draw(canvas);
        canvas.restore();
    }

    private static void printTexts(View view) {
        // Hidden views and everything under them are skipped, and empty TextViews print nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
