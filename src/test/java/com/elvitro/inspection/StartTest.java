/*
 * Boots the launcher login screen under Robolectric with native rendering, draws its window into a
 * PNG file, prints the backend address and every visible text, and then checks the login form. The
 * single test drives LoginActivity through its whole start-up lifecycle before reading any view.
 * collectTexts walks the view tree recursively, so the printed list and the title assertion come
 * from the same traversal.
 */
package com.elvitro.inspection;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.elvitro.inspection.ui.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start of the app (README "Start"): the stand-in backend on loopback, the launcher
 * LoginActivity with BaseApplication from the manifest; writes target/screen.png and prints the
 * texts the screen shows. It is also the test "the app starts and shows the login form".
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void theAppStartsAndShowsTheLoginForm() throws Exception {
        // Called before the activity is built, because setup() runs onCreate through onResume in
        // one go and leaves no later point to change the start-up path.
        skipFirstStart();
        // setup() runs create, start, postCreate, resume and visible, so the window is attached
        // and laid out by the time its size is read below.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(app instanceof BaseApplication);

        View screen = login.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException for a zero width or height, so this line
        // depends on the decor view having been laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        // The relative path resolves against the working directory, so the target directory must
        // already exist or FileOutputStream throws; try-with-resources closes the stream even if
        // compress fails.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(screen, texts);
        System.out.println("Backend stand-in at " + backend.baseUrl() + "; screen written to " + png.getAbsolutePath());
        texts.forEach(t -> System.out.println("  " + t));

        EditText name = login.findViewById(R.id.login_et_name);
        EditText password = login.findViewById(R.id.login_et_password);
        // isShown is true only when the view and all of its ancestors are visible and attached to
        // a window.
        assertTrue(name.isShown() && password.isShown() && login.findViewById(R.id.login_bt_submit).isShown());
        assertEquals("", name.getText().toString());
        // The title only counts if collectTexts reached it, which requires it and all its
        // ancestors to be shown.
        assertTrue(texts.contains(login.getString(R.string.login_title_login)));
    }

    /** The text (or hint) of each visible TextView and text field, in tree order. */
    static void collectTexts(View view, List<String> texts) {
        // isShown also checks ancestors, so a hidden group cuts off its whole subtree and none of
        // its texts are collected.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // EditText is a TextView, so an empty field contributes its hint instead: an empty
            // name field with a hint adds the hint, and one with neither adds nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.add(shown.toString());
            }
        } else if (view instanceof ViewGroup) {
            // TextInputLayout is a ViewGroup that carries its own hint; that hint is added before
            // the children are visited, which keeps the list in tree order.
            if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
                texts.add(((TextInputLayout) view).getHint().toString());
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
