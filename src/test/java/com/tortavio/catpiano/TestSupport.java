package com.tortavio.catpiano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tortavio.catpiano.game.db.Database;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests share: starting the app's screens, time, touches and pixels. */
public final class TestSupport {

    /** The score database is a process-wide singleton; each test gets a new application. */
    public static void newProcess() throws Exception {
        // Without this, the singleton from an earlier test would outlive that test's application.
        Field field = Database.class.getDeclaredField("database");
        field.setAccessible(true);
        field.set(null, null);
    }

    public static void idle(long millis) {
        // The paused main looper runs posted work only when its time is advanced like this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for work on background threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Sleeping gives background threads real time, and idle runs what they posted back. The
        // limit is 200 rounds of 10 ms, about 2 s.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        // Checked once more, so a condition met in the last round still passes.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    public static ActivityController<FirstScreenActivity> firstScreen(boolean npa) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FirstScreenActivity.class)
                .putExtra("npa", npa);
        ActivityController<FirstScreenActivity> controller =
                Robolectric.buildActivity(FirstScreenActivity.class, intent).setup();
        // 500 ms lets start-up work posted to the main looper run before the test looks.
        idle(500);
        return controller;
    }

    /** Clicks the view and returns the intent that the activity started. */
    public static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(100);
        // Null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity that the intent names, as the system would. */
    public static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the result is
        // used.
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle(100);
        return controller;
    }

    /** The latest dialog, or null when it is not showing. */
    public static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing is what tells that no dialog is
        // up.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // One pointer with meta state 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The finger at index lands or lifts while the others stay; ids equal indexes, xy in pairs. */
    public static void touch(View view, int action, int index, float... xy) {
        // An odd trailing value in xy is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            places[i] = new MotionEvent.PointerCoords();
            places[i].x = xy[2 * i];
            places[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // The pointer index goes into the action's index bits, as ACTION_POINTER_DOWN and
        // ACTION_POINTER_UP need. For example, index 1 with ACTION_POINTER_DOWN means the second
        // finger landed.
        MotionEvent event = MotionEvent.obtain(now, now,
                action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT), count, ids, places,
                0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** What the activity's sound pool played. */
    public static ShadowSoundPool sounds(Activity activity) {
        try {
            // getDeclaredField looks only at the exact class, so a field declared in a superclass
            // is not found and the test fails.
            Field field = activity.getClass().getDeclaredField("soundPool");
            field.setAccessible(true);
            return shadowOf((SoundPool) field.get(activity));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Only the view itself is drawn, and windows over it are not in the bitmap.
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }
}
