package com.quadebex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.ProfileManager;
import com.quadebex.data.Contact2;
import com.quadebex.data.ContactMethod;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ImageLoader;

/**
 * The main screen's second tab ("tid5"): the owner's card with its avatar over a blurred copy of
 * it, and the ways to the own e-card, the QR card, sharing and the settings.
 */
public class QuadeBexProfileActivity extends BaseFragmentActivity implements View.OnClickListener {
    Contact2 profileCard;
    ImageView photoImage;
    private ImageView backgroundImage;
    private TextView nameText;
    private TextView orgText;

    /**
     * Opens the own e-card when it is complete, else the screen that creates it.
     */
    static void handleProfileClick(QuadeBexProfileActivity activity) {
        Class target = ProfileManager.getInstance(activity).getCompleteness() == 3
                ? ProfileInfoActivity.class : CreateMyECardActivity.class;
        activity.startActivity(new Intent(activity.context, target));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quadebex_profile_activity);
        setTitle(R.string.profile_title);
        photoImage = (ImageView) findViewById(R.id.avatar);
        backgroundImage = (ImageView) findViewById(R.id.avatar_bg);
        nameText = (TextView) findViewById(R.id.name);
        orgText = (TextView) findViewById(R.id.org);
        photoImage.setOnClickListener(new AvatarZoomClickListener(this));
        findViewById(R.id.profile_layout).setOnClickListener(new ProfileAvatarClickListener(this));
        findViewById(R.id.qr_card).setOnClickListener(new MyQrCardClickListener(this));
        View shareView = findViewById(R.id.share);
        shareView.setOnClickListener(new ProfileViewClickListener(this, shareView));
        findViewById(R.id.setting).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshProfile();
        // A notification for this tab (messages, own card done or verified) opens, once, the
        // message center, which lists the notices and cancels those notifications.
        if (getIntent().getBooleanExtra("from_notification", false)) {
            getIntent().removeExtra("from_notification");
            startActivity(new Intent(context, MessageCenterActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting) {
            startActivity(new Intent(context, QuadeBexSettingActivity.class));
        }
    }

    private void refreshProfile() {
        profileCard = ProfileManager.getInstance(this).getCard();
        // Nothing is shown before the own card has been loaded.
        if (profileCard == null || profileCard.getDetails() == null) {
            return;
        }
        nameText.setText(profileCard.getCompany());
        ContactMethod org = profileCard.getPrimaryOrgEntry();
        orgText.setText(org != null ? org.getOrgName() : "");
        ImageLoader.getInstance().loadWithCallback(profileCard.getTitle(), photoImage,
                DensityUtil.dpToPx(this, 65), R.drawable.default_thumbnail,
                new ProfileImageLoadCallback(this, backgroundImage));
    }

    /**
     * Shows the avatar, and behind it the same picture shrunk to a sixteenth and stretched back by
     * the view, which blurs it.
     */
    final void applyBlurredBackground(ImageView photo, ImageView background, Bitmap bitmap) {
        photo.setImageBitmap(bitmap);
        int width = Math.max(1, bitmap.getWidth() / 16);
        int height = Math.max(1, bitmap.getHeight() / 16);
        background.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
    }
}
