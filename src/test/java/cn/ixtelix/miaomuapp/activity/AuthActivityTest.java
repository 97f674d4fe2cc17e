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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixtelix.miaomuapp.AppTest;
import cn.ixtelix.miaomuapp.R;
import cn.ixtelix.miaomuapp.common.AppConfig;

import com.donkingliang.imageselector.utils.ImageSelector;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/** Certification: the types and their state, and the forms as the stand-in reviews them. */
public class AuthActivityTest extends AppTest {

    private AuthActivity openList() {
        AuthActivity.forward(launch(Activity.class));
        await(() -> settle() instanceof AuthActivity
                && ((GridView) top().findViewById(R.id.my_renzheng_gridV)).getAdapter() != null);
        return (AuthActivity) top();
    }

    private AuthFormActivity openForm(int type) {
        AuthFormActivity.forward(launch(Activity.class), type);
        await(() -> settle() instanceof AuthFormActivity);
        return (AuthFormActivity) top();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void submitAndExpect(Activity form, String toast) {
        ShadowToast.reset();
        form.findViewById(R.id.btn_renzheng_submit).performClick();
        await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps a photo slot, allows it in the dialog and hands the picker's answer back. */
    private static void pick(Activity form, int slot, int preview) throws Exception {
        File photo = new File(form.getCacheDir(), "photo.png");
        Files.copy(Paths.get("stubs/server/images/card-vip.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        form.findViewById(slot).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.SELECT_RESULT, paths));
        await(() -> ((ImageView) form.findViewById(preview)).getDrawable() != null);
    }

    private static View item(AuthActivity list, int position) {
        GridView grid = list.findViewById(R.id.my_renzheng_gridV);
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void typesShowTheirStateAndAnUnverifiedOneOpensItsForm() {
        login("wx-auth-list");
        AuthActivity list = openList();
        View company = item(list, 1);
        assertEquals("企业认证", ((TextView) company.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, company.findViewById(R.id.tv_button).getVisibility());

        ((GridView) list.findViewById(R.id.my_renzheng_gridV)).performItemClick(company, 1, 1);
        await(() -> settle() instanceof AuthFormActivity);
        assertEquals("企业认证", ((TextView) top().findViewById(R.id.top_title)).getText().toString());
    }

    @Test
    public void completePersonalFormIsApprovedAndShowsAsVerified() throws Exception {
        login("wx-auth-form");
        AuthFormActivity form = openForm(1);
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_idcard, "11010519491231002X");
        pick(form, R.id.item_renzheng_linear1, R.id.iv_frontend);
        pick(form, R.id.item_renzheng_linear2, R.id.iv_backend);
        submitAndExpect(form, "认证成功");
        assertTrue(form.isFinishing());
        assertTrue(server.users.get(AppConfig.getInstance().getUid()).getBooleanValue("certified"));

        View personal = item(openList(), 0);
        assertEquals(View.VISIBLE, personal.findViewById(R.id.tv_desc).getVisibility());
        assertEquals(View.GONE, personal.findViewById(R.id.tv_button).getVisibility());
    }

    @Test
    public void eachFormTypeRefusesAnIncompleteForm() throws Exception {
        login("wx-auth-rules");
        AuthFormActivity form = openForm(1);
        submitAndExpect(form, "请填写真实姓名");
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_idcard, "1101051949123100");
        submitAndExpect(form, "请填写正确的身份证号");
        type(form, R.id.et_idcard, "110105194912310021");
        pick(form, R.id.item_renzheng_linear1, R.id.iv_frontend);
        submitAndExpect(form, "请上传身份证正反面照片");
        assertFalse(form.isFinishing());

        AuthFormActivity company = openForm(2);
        type(company, R.id.et_company_name, "绿林苗圃");
        submitAndExpect(company, "请填写联系人");
        type(company, R.id.et_company_user, "李四");
        submitAndExpect(company, "请上传营业执照");
        assertFalse(server.users.get(AppConfig.getInstance().getUid()).getBooleanValue("certified"));
    }
}
