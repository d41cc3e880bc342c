/*
 * Checks the app's start under Robolectric. The launcher intent from the manifest opens the splash
 * screen, and its countdown or its skip button must lead to exactly one main screen. The first
 * test also renders that screen to a PNG and prints its visible texts; native graphics mode is
 * what gives the bitmap real pixels.
 */
package com.veldeza.zhejiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldeza.zhejiang.activity.licai.MainActivity;
import com.veldeza.zhejiang.activity.login.LoadingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the manifest's launcher activity counts down to the main screen, which is drawn to
 * target/start.png while its texts are printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest's launcher must be the splash activity, which is then built with that same
        // intent.
        assertEquals(LoadingActivity.class.getName(), launcher.getComponent().getClassName());
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
        assertEquals("3", text(splash, R.id.tv_time_view));
        // The countdown starts at 3. 3100 ms of looper time covers its three seconds with a little
        // margin, so by then the main screen has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        MainActivity main = next(MainActivity.class);
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five more seconds must start nothing, so the countdown opens the main screen only once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; PNG is lossless, so the quality of 100
        // has no effect.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        shownTexts(screen, texts);
        System.out.println("Screen (target/start.png): " + texts);
        // Both texts must be among those shown; the failure message lists every text that was
        // found.
        assertTrue(texts.toString(), texts.containsAll(List.of("活动", "我的")));
    }

    @Test
    public void skipOpensTheMainScreenOnce() {
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        click(splash, R.id.tv_jump);
        next(MainActivity.class);
        // Four seconds outlasts the countdown, so a timer start after the skip would be caught
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void shownTexts(View view, List<String> texts) {
        // A hidden view hides its whole subtree, so the walk stops there; empty texts are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
