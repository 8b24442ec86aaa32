/*
 * Runs as a JUnit test, also from main, that launches SplashActivity and follows the activities it
 * starts. For each screen it prints the visible texts, advances the looper in 100 ms steps until
 * another activity is started, and launches that intent through WoaoTest.start. It prints at most
 * four screens and draws the last screen reached into a PNG file.
 */
package com.syvibex.woao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvibex.woao.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start: the stand-in server, then the launcher activity under Robolectric. Follows the
 * screens the app opens by itself, prints what each shows and saves a screenshot of the last one.
 * Run: mvn -B -q test-compile exec:exec@start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends WoaoTest {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(StartApp.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        // The exit code is 0 only when the test passed, so the calling build step can tell success
        // from failure.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Activity screen = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        for (int step = 0; step < 4; step++) {
            System.out.println("== " + screen.getClass().getName());
            print(screen.getWindow().getDecorView(), "  ");
            Intent next = null;
            // At most 100 rounds of 100 ms looper time (10 s simulated). Each round also sleeps 20
            // ms of real time, so work on other threads can post its results.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                next = shadowOf(screen).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            // Launches whatever class the intent names, as a subclass of Activity.
            screen = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        View root = screen.getWindow().getDecorView();
        // At least 1x1, because createBitmap rejects a zero width or height when the window was
        // never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
    }

    private static void print(View v, String indent) {
        // Invisible and gone views are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
