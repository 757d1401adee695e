/*
 * Handles a decoded QR string passed as "raw_data". The text is parsed as a vCard first and with
 * ProfileDecoder as a fallback; a valid result is converted to a Card, stored in CardCache and
 * opened in NameCardEditActivity under request 100, while anything else is shown as raw text
 * beside a freshly encoded QR image. Request 100 always finishes this screen, and on RESULT_OK it
 * also sends the local "has_new_card" broadcast. The copy button copies either a field summary of
 * the parsed card or the raw text.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.barcode.encode.QrEncoder;
import com.taltarel.contact.ParsedProfile;
import com.taltarel.contact.text.ProfileDecoder;
import com.taltarel.parser.VCardParser;
import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.data.Card;
import com.quadebex.data.ContactField;
import com.quadebex.tools.ContactConverter;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.tools.SystemUtils;

import java.util.ArrayList;

public class QRDecodeResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView copyButton;
    private TextView finishButton;
    private String rawData;
    private Card parsedCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_result_activity);

        copyButton = (TextView) findViewById(R.id.copy);
        finishButton = (TextView) findViewById(R.id.finish);

        rawData = getIntent().getStringExtra("raw_data");


        ParsedProfile card = null;
        ProviderErrorHandler.reportFailure();
        VCardParser vCardParser = new VCardParser();
        ParsedProfile qrRootCard = vCardParser.parse(rawData);
        // The vCard result wins when valid; ProfileDecoder is only tried when it is not.
        if (ParsedProfile.isValid(qrRootCard)) {
            card = qrRootCard;
        } else {
            ProfileDecoder profileDecoder = new ProfileDecoder();
            card = profileDecoder.parse(rawData);
        }

        if (ParsedProfile.isValid(card)) {
            parsedCard = ContactConverter.toContactFromCard(this, card);
            // The editor reads the card from CardCache, so it must be stored before the editor
            // starts.
            CardCache.getInstance(this).setCurrentCard(parsedCard);
            Intent intent = new Intent(this, NameCardEditActivity.class);
            intent.putExtra("qr_decode", true);
            startActivityForResult(intent, 100);
        } else {
            // Not a card: show the raw text and its QR code
            ImageView ivImage = (ImageView) findViewById(R.id.qr_image);
            // The QR image is three quarters of the screen width, e.g. 1080 px gives 810 px.
            ivImage.setImageBitmap(QrEncoder.encodeBitmap(rawData, DensityUtil
                .getScreenWidth(mContext) * 6 / 8));
            TextView qrRawData = (TextView) findViewById(R.id.qrraw_view);
            qrRawData.setText(rawData);
        }

        copyButton.setText(R.string.copy);
        copyButton.setOnClickListener(this);
        finishButton.setText(R.string.finished);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                    new Intent("has_new_card"));
                setResult(RESULT_OK);
            }
            // Finishes after the editor returns whatever its result; only RESULT_OK is passed up
            // and broadcast.
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        if (v == finishButton) {
            setResult(RESULT_OK);
            finish();
        } else if (v == copyButton) {
            if (parsedCard != null && parsedCard.getContact() != null) {
                // Builds "label:value" pairs joined by commas, then drops the last character to
                // remove the trailing comma, e.g. two fields give "A:1,B:2".
                StringBuilder builder = new StringBuilder();
                ArrayList<ContactField> values = parsedCard
                    .getContact().getFields();
                for (ContactField f : values) {
                    builder.append(f.getDisplayName(mContext)).append(":").append(f.getUsername())
                        .append(",");
                }
                rawData = builder.toString();
                rawData = rawData.substring(0, rawData.length() - 1);
            }

            // When no card was parsed, the raw decoded text is copied unchanged.
            SystemUtils.copyToClipboard(mContext, rawData);

        }

    }

}
