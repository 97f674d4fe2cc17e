package cn.ixtelix.miaomuapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.custom.WordImageView;

import com.donkingliang.imageselector.utils.ImageSelector;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The README's start: launches the app from its launcher against the server stand-in, then plays
 * the user's steps (-Dsteps): a view id to tap, id=text to type, @text to tap the view showing
 * that text, "back", "wait" to let two seconds pass, am:Class to start a screen by its class name
 * under the app's package, as `adb shell am start` does, wx-login=CODE for WeChat's reply to the
 * sign-in the app asked for (WeChat is installed), or pick=FILE for the gallery's answer to the
 * picture picker the top screen opened; id=sms:PHONE types the SMS code the stand-in sent to
 * PHONE; "restart" closes the app's screens and opens it again from its launcher (the stand-in keeps
 * its state). A popup window that shows takes the steps (a row of its lists is tapped as a list
 * item); a view that is hidden can't be tapped or typed into. Each screen's texts are printed (a web
 * view's as the address or the HTML text it was given) and drawn to target/start/step-N.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        System.setProperty("stubserver.log", "true");
        // Before the launch, so the WeChat SDK finds the app installed when the app asks it.
        installWeChat();
        launch(RxPermissionsActivity.class);
        show(0);
        // An empty or missing property splits into one empty step, which is skipped.
        String[] steps = System.getProperty("steps", "").trim().split("\\s+");
        for (int i = 0; i < steps.length; i++) {
            if (!steps[i].isEmpty()) {
                step(steps[i]);
                // Picture 0 is the launch, so step i leaves picture i + 1.
                show(i + 1);
            }
        }
    }

    private void step(String step) {
        System.out.println("== " + step);
        // Chosen before the step: a popup covers a dialog, and a dialog covers the screen.
        View root = popup() != null ? popup().getContentView() : dialog() != null
                ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
        if (step.equals("back")) {
            if (popup() != null) {
                popup().dismiss();
            } else if (dialog() != null) {
                dialog().dismiss();
            } else {
                top().onBackPressed();
            }
        } else if (step.equals("restart")) {
            // The user closes the app (its windows close, its screens finish) and opens it again.
            if (popup() != null) {
                popup().dismiss();
            }
            if (dialog() != null) {
                dialog().dismiss();
            }
            // Finishing them all lets settle close the whole stack, so the launch starts on an
            // empty one.
            screens.forEach(Activity::finish);
            settle();
            launch(RxPermissionsActivity.class);
        } else if (step.startsWith("am:")) {
            // Started from the top screen, which becomes its caller when the loop at the end
            // settles.
            top().startActivity(new Intent().setClassName(app(), app().getPackageName() + "." + step.substring(3)));
        } else if (step.startsWith("wx-login=")) {
            wxLogin(step.substring("wx-login=".length()));
        } else if (step.equals("wait")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        } else if (step.startsWith("pick=")) {
            // The gallery's answer to the picker the top screen opened: that picture file.
            Intent ask = shadowOf(top()).getNextStartedActivityForResult().intent;
            // Answers the request the screen is still waiting for, which takes it from the started
            // list.
            shadowOf(top()).receiveResult(ask, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT,
                    new ArrayList<>(Collections.singletonList(new File(step.substring(5)).getAbsolutePath()))));
        } else if (step.startsWith("@")) {
            View v = withText(root, step.substring(1));
            // Climbs to the nearest clickable parent, but stops at a list row, which a list takes
            // as an item click.
            while (!v.isClickable() && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                // The item id is passed as 0.
                list.performItemClick(v, list.getPositionForView(v), 0);
            } else {
                v.performClick();
            }
        } else {
            String[] idText = step.split("=", 2);
            // 0 when the app has no id of that name.
            int id = app().getResources().getIdentifier(idText[0], "id", app().getPackageName());
            // Dialog buttons carry the framework's ids (button1 is OK).
            View v = root.findViewById(id != 0 ? id : app().getResources().getIdentifier(idText[0], "id", "android"));
            if (v == null) {
                throw new AssertionError("no view " + idText[0] + " on this screen");
            }
            if (!v.isShown()) {
                throw new AssertionError("view " + idText[0] + " is not showing");
            }
            if (idText.length == 2 && idText[1].startsWith("sms:")) {
                // The phone's part: the code the stand-in texted to that number.
                String phone = idText[1].substring(4);
                ((EditText) v).setText(server.codes.get(phone));
            } else if (idText.length == 2) {
                ((EditText) v).setText(idText[1]);
            } else {
                v.performClick();
            }
        }
        // Replies come back from the stand-in while the main thread runs.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            settle();
        }
        // A second later the app may take another tap (ClickUtil).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        settle();
    }

    private static PopupWindow popup() {
        PopupWindow p = shadowOf(app()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /**
     * Depth first; the first match in child order wins.
     */
    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null; // a user sees and taps only what shows
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())
                || v instanceof WordImageView && text.equals(String.valueOf(v.getContentDescription()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void show(int n) throws Exception {
        Activity a = settle();
        Dialog d = dialog();
        System.out.println("-- screen " + n + ": " + (a == null ? "(none)" : a.getClass().getSimpleName())
                + (d != null ? " with a dialog" : ""));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        View root = popup() != null ? popup().getContentView()
                : d != null ? d.getWindow().getDecorView() : a.getWindow().getDecorView();
        if (d != null || popup() != null) {
            // The screen under a dialog or popup is printed first, then the window over it.
            print(a.getWindow().getDecorView(), "   ");
            System.out.println(popup() != null ? "   [popup]" : "   [dialog]");
        }
        print(root, "   ");
        // Measured at the size it already has, so drawing keeps the laid-out size.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        // At least 1 by 1, as a bitmap can't have a width or height of 0.
        Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        new File("target/start").mkdirs();
        try (FileOutputStream o = new FileOutputStream("target/start/step-" + n + ".png")) {
            // The quality argument is ignored for PNG.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    private static void print(View v, String indent) {
        // A hidden view's whole subtree is left out, as with withText.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 || v instanceof WordImageView) {
            // Views without an id print their text alone.
            String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) + ": " : "";
            // An icon button shows its word.
            System.out.println(indent + id + (v instanceof TextView ? ((TextView) v).getText() : "[" + v.getContentDescription() + "]"));
        }
        if (v instanceof WebView) {
            // Robolectric's WebView draws nothing: what it was given to show.
            ShadowWebView web = shadowOf((WebView) v);
            ShadowWebView.LoadDataWithBaseURL html = web.getLastLoadDataWithBaseURL();
            // Drops the head so style and script text are not printed; (?s) lets the match span
            // lines.
            System.out.println(indent + "[web] " + (html == null ? web.getLastLoadedUrl() : Html.fromHtml(
                    html.data.replaceAll("(?s)<head>.*</head>", ""), Html.FROM_HTML_MODE_COMPACT).toString().trim()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
