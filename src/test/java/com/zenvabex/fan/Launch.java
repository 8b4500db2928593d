package com.zenvabex.fan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvabex.fan.activity.ScreenFlow;
import com.zenvabex.fan.stubserver.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would: the stand-in servers, then the manifest's MAIN/LAUNCHER activity
 * (or the one named in args[0]) under Robolectric; the start-up flow runs to the screen it leads
 * to, whose texts are printed and, where native graphics load (Linux x86_64), whose window is saved
 * as a PNG (args[1], default target/screenshots/launch.png).
 * JUnitCore only serves to enter Robolectric's sandbox; main ends with System.exit (Robolectric's
 * main thread is not a daemon).
 */
public final class Launch {
    private Launch() {
    }

    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("launch.activity", args[0]);
        }
        if (args.length > 1) {
            System.setProperty("launch.screenshot", args[1]);
        }
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        boolean nativeGraphics = "amd64".equals(System.getProperty("os.arch"))
                || System.getProperty("os.name", "").startsWith("Mac");
        Result result = new JUnitCore().run(nativeGraphics ? Run.class : RunLegacy.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Runs inside the sandbox; not a test of its own (surefire skips nested classes). */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Run {
        @Test
        public void launch() throws Exception {
            StubServer.start();
            Application app = RuntimeEnvironment.getApplication();
            String name = System.getProperty("launch.activity", "");
            Intent intent;
            if (name.isEmpty()) {
                intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                if (intent == null) {
                    throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
                }
            } else {
                intent = new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
            }
            System.out.println("Started " + intent.getComponent().getClassName());
            Activity activity = ScreenFlow.follow(ScreenFlow.start(intent), 3000, 30000);
            System.out.println("Screen " + activity.getClass().getName());
            printTexts(activity.getWindow().getDecorView(), "  ");
            if (drawsPictures()) {
                File png = screenshot(activity,
                        new File(System.getProperty("launch.screenshot", "target/screenshots/launch.png")));
                System.out.println("Screenshot: " + png.getPath());
            }
        }

        boolean drawsPictures() {
            return true;
        }

        private static File screenshot(Activity activity, File file) throws IOException {
            shadowOf(Looper.getMainLooper()).idle();
            View decor = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            file.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file;
        }

        private static void printTexts(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                String id = "";
                try {
                    id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
                } catch (RuntimeException e) {
                    // an id made in code has no resource name
                }
                System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                        + ": " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i), indent);
                }
            }
        }
    }

    /** Where Robolectric's native graphics do not load: texts only, no picture. */
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public static class RunLegacy extends Run {
        @Override
        boolean drawsPictures() {
            return false;
        }
    }
}
