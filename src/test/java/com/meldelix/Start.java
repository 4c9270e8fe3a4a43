/*
 * Runs one Robolectric test as a standalone program: main hands the class to JUnitCore and turns
 * the outcome into the process exit status. The test starts a stub server on a free port and
 * points the app's stored domain preference and a system property at it. It then resolves the
 * package's launcher activity, builds it and drains the main looper so pending work settles. print
 * walks the decor view tree depth-first to list visible texts, and that tree is also drawn into a
 * bitmap that is written out as a PNG.
 */
package com.meldelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelix.utilstv.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * The start command (README): the replacement server on 127.0.0.1, the app's custom_domain set to
 * it, and the launcher activity started through the launcher intent under Robolectric, the app's
 * host here. Prints the screen's texts and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // Set before JUnitCore creates the Robolectric runner, so the property is already present
        // when the runner starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Start.class);
        // Each failure is printed as a full stack trace. The exit status is 0 only when every test
        // passed, so a calling script can check it.
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // Port 0 lets the server choose a free port; apiUrl and baseUrl then carry the chosen
        // port.
        StubServer server = StubServer.start(0);
        // Written before the activity is built, so the app's first request already goes to the
        // stub.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "custom_domain", server.apiUrl());
        System.setProperty("apistore.base_url", server.baseUrl());
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher component's class is loaded reflectively, so the test follows whichever
        // activity the manifest marks as launcher. asSubclass throws ClassCastException if that
        // class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().visible().get();
        // Runs tasks posted during setup, such as replies delivered to the main thread, before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("server: " + server.apiUrl());
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root);
        // The width and height come from the layout pass that visible() triggers; a zero size
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The start.png system property overrides the output path; the default is relative to the
        // working directory.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
        server.stop();
    }

    private static void print(View v) {
        // A view that is invisible or gone cuts off its whole subtree, because the recursion below
        // is never reached.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Empty text falls back to the hint in parentheses; a null hint prints as "(null)".
            String s = t.getText().length() > 0 ? t.getText().toString() : "(" + t.getHint() + ")";
            System.out.println("  " + v.getClass().getSimpleName() + ": " + s);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
