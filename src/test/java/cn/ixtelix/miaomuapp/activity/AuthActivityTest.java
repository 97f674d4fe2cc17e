/*
 * Tests the certification screens: the list of certification types with each type's state, and the
 * form, which the server approves or refuses. openList and openForm start a screen through its
 * static forward method and wait until it is on top and ready. pick puts a photo into a form slot
 * by answering the image picker's activity result, and item builds one grid cell straight from the
 * adapter. The tests then check whether each submission finishes the form, what the member's
 * certified flag holds, and how the list's cells change.
 */
package cn.ixtelix.miaomuapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import cn.ixtelix.miaomuapp.AppTest;
import cn.ixtelix.miaomuapp.R;

import com.donkingliang.imageselector.utils.ImageSelector;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/** Certification: the types and their state, and the forms as the stand-in reviews them. */
public class AuthActivityTest extends AppTest {

    private AuthActivity openList() {
        AuthActivity.forward(launch(Activity.class));
        // The test waits for the grid's adapter as well as the screen, because the types load
        // asynchronously and item() reads the adapter directly.
        await(() -> settle() instanceof AuthActivity
                && ((GridView) top().findViewById(R.id.my_renzheng_gridV)).getAdapter() != null);
        return (AuthActivity) top();
    }

    private AuthFormActivity openForm(int type) {
        AuthFormActivity.forward(launch(Activity.class), type);
        await(() -> settle() instanceof AuthFormActivity);
        return (AuthFormActivity) top();
    }

    /** Taps a photo slot, allows it in the dialog and hands the picker's answer back. */
    private static void pick(Activity form, int slot, int preview) throws Exception {
        // A fixture image is copied into the form's cache directory, replacing any earlier copy,
        // so each slot gets a real file path.
        File photo = new File(form.getCacheDir(), "photo.png");
        Files.copy(Paths.get("stubs/server/images/card-vip.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // A tap on the slot first asks for permission in an AlertDialog, and accepting it starts
        // the picker for a result.
        form.findViewById(slot).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This takes the picker request that Robolectric recorded and answers it with RESULT_OK
        // and the path list under ImageSelector.SELECT_RESULT.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths));
        // Once the file is loaded, the slot's preview ImageView has a drawable, which marks the
        // slot as filled.
        await(() -> ((ImageView) form.findViewById(preview)).getDrawable() != null);
    }

    private static View item(AuthActivity list, int position) {
        GridView grid = list.findViewById(R.id.my_renzheng_gridV);
        // getView is called with no view to reuse, so each call builds a fresh cell from the
        // adapter's current data.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void typesShowTheirStateAndAnUnverifiedOneOpensItsForm() {
        login("wx-auth-list");
        AuthActivity list = openList();
        View company = item(list, 1);
        assertEquals("企业认证", text(company.findViewById(R.id.tv_name)));
        // A visible tv_button marks a type that is not yet certified.
        assertEquals(View.VISIBLE, company.findViewById(R.id.tv_button).getVisibility());

        ((GridView) list.findViewById(R.id.my_renzheng_gridV)).performItemClick(company, 1, 1);
        // Tapping that cell opens the form, titled with the cell's type.
        await(() -> settle() instanceof AuthFormActivity);
        assertEquals("企业认证", text(top(), R.id.top_title));
    }

    @Test
    public void completePersonalFormIsApprovedAndShowsAsVerified() throws Exception {
        login("wx-auth-form");
        // Type 1 is the personal form, which needs a name, an ID number, and front and back
        // photos.
        AuthFormActivity form = openForm(1);
        set(form, R.id.et_name, "张三");
        set(form, R.id.et_idcard, "11010519491231002X");
        pick(form, R.id.item_renzheng_linear1, R.id.iv_frontend);
        pick(form, R.id.item_renzheng_linear2, R.id.iv_backend);
        tap(form.findViewById(R.id.btn_renzheng_submit), "认证成功");
        // Approval also finishes the form.
        assertTrue(form.isFinishing());
        assertTrue(member().getBooleanValue("certified"));

        // A freshly opened list shows the personal cell as certified, with the description shown
        // and the button hidden.
        View personal = item(openList(), 0);
        assertEquals(View.VISIBLE, personal.findViewById(R.id.tv_desc).getVisibility());
        assertEquals(View.GONE, personal.findViewById(R.id.tv_button).getVisibility());
    }

    @Test
    public void eachFormTypeRefusesAnIncompleteForm() throws Exception {
        login("wx-auth-rules");
        AuthFormActivity form = openForm(1);
        set(form, R.id.et_name, "张三");
        set(form, R.id.et_idcard, "110105194912310021");
        pick(form, R.id.item_renzheng_linear1, R.id.iv_frontend);
        // Only the front photo was picked, so the submission is refused and the form stays open.
        tap(form.findViewById(R.id.btn_renzheng_submit), "请上传身份证正反面照片");
        assertFalse(form.isFinishing());

        // Type 2 is the company form; without a licence photo it is refused, and certified is
        // still false after both refusals.
        AuthFormActivity company = openForm(2);
        set(company, R.id.et_company_name, "绿林苗圃");
        set(company, R.id.et_company_user, "李四");
        tap(company.findViewById(R.id.btn_renzheng_submit), "请上传营业执照");
        assertFalse(member().getBooleanValue("certified"));
    }
}
