package com.quadebex.activity;

import static com.quadebex.stub.server.BackendServerRule.await;
import static com.quadebex.stub.server.BackendServerRule.call;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.electroniccard.ApacheHttpTestRunner;
import com.quadebex.electroniccard.HttpClient;
import com.quadebex.net.request.RegisterRequest;
import com.quadebex.stub.server.BackendServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(ApacheHttpTestRunner.class)
public class QuadeBexProfileActivityTest {
    @ClassRule
    public static BackendServerRule server = new BackendServerRule();

    @Test
    public void settingOpensTheSettingsScreen() {
        QuadeBexProfileActivity activity = Robolectric.buildActivity(QuadeBexProfileActivity.class).setup().get();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).clearNextStartedActivities();

        activity.findViewById(R.id.setting).performClick();

        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(QuadeBexSettingActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Every text the view shows, depth first. */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Signs a new phone account up and opens its e-card editor. */
    private static ProfileEditActivity editorOfNewAccount(String phone) throws Exception {
        ((RegisterRequest) call(l -> HttpClient.getInstance(RuntimeEnvironment.getApplication())
                .register(0, "86", phone, "secret", true, l))).saveSession();
        return Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
    }

    /** Signs in on the stand-in's OAuth page that the editor opened and hands its result back. */
    private static Intent authorizeFrom(ProfileEditActivity edit) throws Exception {
        ShadowActivity editShadow = Shadows.shadowOf(edit);
        await(() -> editShadow.peekNextStartedActivityForResult() != null);
        Intent toOauth = editShadow.getNextStartedActivityForResult().intent;
        OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, toOauth).setup().get();
        BackendServerRule.authorize(oauth);
        await(() -> Shadows.shadowOf(oauth).getResultIntent() != null);
        Intent result = Shadows.shadowOf(oauth).getResultIntent();
        editShadow.receiveResult(toOauth, Activity.RESULT_OK, result);
        return result;
    }

    @Test
    public void bindingTwitterFromItsRowShowsTheBoundUser() throws Exception {
        ProfileEditActivity edit = editorOfNewAccount("13700137001");
        edit.findViewById(R.id.sns_bind_layout).findViewWithTag(4).performClick();   // Twitter
        authorizeFrom(edit);
        View boundRow = edit.findViewById(R.id.sns_bind_layout).findViewWithTag(4);
        assertEquals("@Twitter user", ((TextView) boundRow.findViewById(R.id.sns_value)).getText().toString());
    }

    @Test
    public void importFromSinaNamesTheECardAndListsTheSinaAccount() throws Exception {
        ProfileEditActivity edit = editorOfNewAccount("13700137000");
        ShadowActivity editShadow = Shadows.shadowOf(edit);

        edit.findViewById(R.id.update_from_sns).performClick();
        Intent toChooser = editShadow.getNextStartedActivityForResult().intent;
        ImportProfileFromSnsActivity chooser = Robolectric.buildActivity(ImportProfileFromSnsActivity.class, toChooser).setup().get();
        chooser.onSelected(1);   // Sina
        editShadow.receiveResult(toChooser, Shadows.shadowOf(chooser).getResultCode(), Shadows.shadowOf(chooser).getResultIntent());
        assertEquals("@Sina user", authorizeFrom(edit).getStringExtra("bind_name"));
        TextView firstName = (TextView) edit.findViewById(R.id.family_edit);   // the given name, in English
        await(() -> "Sina user".equals(firstName.getText().toString()));
        ((TextView) edit.findViewById(R.id.profile_edit_org)).setText("Acme");   // an e-card needs a company
        edit.findViewById(R.id.commit_profile).performClick();
        await(edit::isFinishing);

        ProfileInfoActivity ecard = Robolectric.buildActivity(ProfileInfoActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        await(() -> {
            shown.clear();
            texts(ecard.getWindow().getDecorView(), shown);
            return shown.contains("Acme");
        });
        assertEquals("Sina user", ((TextView) ecard.findViewById(R.id.ecard_name)).getText().toString());
        int sina = shown.indexOf(ecard.getString(R.string.profile_type_sns_sina) + ":");
        assertEquals(shown.toString(), "Sina user", shown.get(sina + 1));
    }
}
