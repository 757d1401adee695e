/*
 * Uploads a contact for a QR card. writeBody writes the owner's name, then walks the contact's
 * fields three times, placing every field that is neither career nor address under card, career
 * fields under career and address fields under addr, so each field lands in one section.
 * parseResponse reads the returned id into cardId and calls ProviderErrorHandler.reportFailure,
 * and onSuccess does nothing.
 */
package com.quadebex.net.request;

import android.content.Context;

import com.quadebex.data.Contact;
import com.quadebex.data.ContactField;
import com.quadebex.data.ContactFieldType;
import com.quadebex.data.PersonName;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.tools.Iks;
import com.quadebex.tools.ProviderErrorHandler;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public final class UploadQrCodeRequest extends BaseRequest {
    private PersonName owner;
    private Contact contact;
    private long cardId;

    public UploadQrCodeRequest(Context context, PersonName owner, Contact contact, HttpListener listener) {
        super(context, RequestType.QUADEBEX_UPLOAD_QRCODE2, listener);
        this.contact = contact;
        this.owner = owner;
    }

    /*
        <param>
            <name first="" middle=”” last=”” full=”” />
            <card>
               <f n=”1” value=”value1”></f>
            </card>
            <career>
                <f org=”” job=””></f>
            </career>
            <addr>
                <f detail=”” postcode=””></f>
            </addr>
        </param>
     */
    @Override
    protected void writeBody(XmlSerializer serializer) throws IOException {
        serializer.startTag(null, "param");
        // writeName is not defined in this class, so it comes from BaseRequest; it writes the
        // owner's name before any field section.
        writeName(serializer, owner);
        serializer.startTag(null, "card");
        for (int i = 0; i < contact.getFields().size(); i++) {
            ContactField field = contact.getFields().get(i);
            // Career and address fields are skipped here because the next two loops write them in
            // their own sections.
            if (field.getCategory() != ContactFieldType.CONTACTFIELD_CAREER &&
                field.getCategory() != ContactFieldType.CONTACTFIELD_ADDR) {
                serializer.startTag(null, "f");
                // Each card field carries its category as n, its text as value and its raw value
                // as c, with the last two encoded.
                serializer.attribute(null, "n", field.getCategory().toString());
                serializer.attribute(null, "value", encode(field.getText()));
                serializer.attribute(null, "c", encode(field.value));
                serializer.endTag(null, "f");
            }
        }
        serializer.endTag(null, "card");
        serializer.startTag(null, "career");
        for (int i = 0; i < contact.getFields().size(); i++) {
            ContactField field = contact.getFields().get(i);
            if (field.getCategory() == ContactFieldType.CONTACTFIELD_CAREER) {
                serializer.startTag(null, "f");
                serializer.attribute(null, "org", encode(field.getText()));
                String jobDetail = field.getDetail();
                String jobStr = jobDetail;
                // Hash signs in the job detail become commas; for example, "Manager#Sales" is sent
                // as "Manager,Sales".
                jobStr = jobStr.replaceAll("#",",");
                serializer.attribute(null, "job", encode(jobStr));
                serializer.endTag(null, "f");
            }
        }
        serializer.endTag(null, "career");
        serializer.startTag(null, "addr");
        for (int i = 0; i < contact.getFields().size(); i++) {
            ContactField field = contact.getFields().get(i);
            if (field.getCategory() == ContactFieldType.CONTACTFIELD_ADDR) {
                serializer.startTag(null, "f");
                serializer.attribute(null, "detail", encode(field.getText()));
                // For address fields, the text holds the address and the detail holds the
                // postcode.
                serializer.attribute(null, "postcode", encode(field.getDetail()));
                serializer.endTag(null, "f");
            }
        }
        serializer.endTag(null, "addr");
        serializer.endTag(null, "param");
    }

    @Override
    boolean parseResponse(Iks parser) {
        int dataNode = parser.resultData();
        cardId = longOrZero(parser.findCdataLong(dataNode, "id"));
        ProviderErrorHandler.reportFailure();
        return true;
    }

    @Override
    void onSuccess() {
    }
}
