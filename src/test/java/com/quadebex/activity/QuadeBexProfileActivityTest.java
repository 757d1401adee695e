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

    @Test
    public void bindingTwitterFromItsRowShowsTheBoundUser() throws Exception {
        ((RegisterRequest) call(l -> HttpClient.getInstance(RuntimeEnvironment.getApplication())
                .register(0, "86", "13700137001", "secret", true, l))).saveSession();
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        ShadowActivity editShadow = Shadows.shadowOf(edit);

        edit.findViewById(R.id.sns_bind_layout).findViewWithTag(4).performClick();   // Twitter
        await(() -> editShadow.peekNextStartedActivityForResult() != null);
        Intent toOauth = editShadow.getNextStartedActivityForResult().intent;
        OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, toOauth).setup().get();
        BackendServerRule.authorize(oauth);
        await(() -> Shadows.shadowOf(oauth).getResultIntent() != null);
        editShadow.receiveResult(toOauth, Activity.RESULT_OK, Shadows.shadowOf(oauth).getResultIntent());
        View boundRow = edit.findViewById(R.id.sns_bind_layout).findViewWithTag(4);
        assertEquals("@Twitter user", ((TextView) boundRow.findViewById(R.id.sns_value)).getText().toString());
    }

    @Test
    public void importFromSinaNamesTheECardAndListsTheSinaAccount() throws Exception {
        RegisterRequest signUp = (RegisterRequest) call(l -> HttpClient.getInstance(RuntimeEnvironment.getApplication())
                .register(0, "86", "13700137000", "secret", true, l));
        signUp.saveSession();
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class).setup().get();
        ShadowActivity editShadow = Shadows.shadowOf(edit);

        edit.findViewById(R.id.update_from_sns).performClick();
        Intent toChooser = editShadow.getNextStartedActivityForResult().intent;
        ImportProfileFromSnsActivity chooser = Robolectric.buildActivity(ImportProfileFromSnsActivity.class, toChooser).setup().get();
        chooser.onSelected(1);   // Sina
        editShadow.receiveResult(toChooser, Shadows.shadowOf(chooser).getResultCode(), Shadows.shadowOf(chooser).getResultIntent());
        await(() -> editShadow.peekNextStartedActivityForResult() != null);
        Intent toOauth = editShadow.getNextStartedActivityForResult().intent;
        OauthActivity oauth = Robolectric.buildActivity(OauthActivity.class, toOauth).setup().get();
        BackendServerRule.authorize(oauth);
        await(() -> Shadows.shadowOf(oauth).getResultIntent() != null);
        assertEquals("@Sina user", Shadows.shadowOf(oauth).getResultIntent().getStringExtra("bind_name"));
        editShadow.receiveResult(toOauth, Activity.RESULT_OK, Shadows.shadowOf(oauth).getResultIntent());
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
