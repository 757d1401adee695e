/*
 * Turns a FieldType into a label string read from the app's resources, so the text follows the
 * device's language. Types without a case give an empty string. Several types share one label:
 * both custom types use the custom label, and home and work URLs use the website label.
 */
package com.quadebex.data;

import android.content.Context;
import android.content.res.Resources;

import com.quadebex.R;

public final class MethodLabeler {
    /**
     * Fixed at construction, since there is no setter.
     */
    private FieldType type;

    public MethodLabeler(FieldType type) {
        this.type = type;
    }

    public final FieldType getType() {
        return type;
    }

    /**
     * Needs a Context only to read resources; a null type makes the switch throw
     * NullPointerException.
     */
    public final String getTypeLabel(Context context) {
        String result = "";

        FieldType t = type;
        Resources res = context.getResources();

        switch (t) {
            case TYPE_EMAIL: {
                result = res.getString(R.string.profile_type_email);
                break;
            }

            // Shares the generic custom label with TYPE_NUMBER_CUSTOM.
            case TYPE_EMAIL_CUSTOM: {
                result = res.getString(R.string.profile_type_custom);
                break;
            }

            case TYPE_QQ: {
                result = res.getString(R.string.profile_type_qq);
                break;
            }

            case TYPE_MSN: {
                result = res.getString(R.string.profile_type_msn);
                break;
            }

            case TYPE_WEIXIN: {
                result = res.getString(R.string.profile_type_weixin);
                break;
            }

            case TYPE_GTALK: {
                result = res.getString(R.string.profile_type_gtalk);
                break;
            }

            case TYPE_SKYPE: {
                result = res.getString(R.string.profile_type_skype);
                break;
            }

            case TYPE_YAHOO: {
                result = res.getString(R.string.profile_type_yahoo);
                break;
            }

            case TYPE_SINA: {
                result = res.getString(R.string.profile_type_sns_sina);
                break;
            }
            case TYPE_FACEBOOK:
            {
                result = res.getString(R.string.profile_type_sns_facebook);
                break;
            }

            case TYPE_TWITTER: {
                result = res.getString(R.string.profile_type_sns_twitter);
                break;
            }

            case TYPE_LINKEDIN: {
                result = res.getString(R.string.profile_type_sns_linkedin);
                break;
            }

            case TYPE_MOBILE: {
                result = res.getString(R.string.profile_type_mobile);
                break;
            }

            case TYPE_NUMBER_CUSTOM: {
                result = res.getString(R.string.profile_type_custom);
                break;
            }

            case TYPE_PHONE: {
                result = res.getString(R.string.profile_type_phone);
                break;
            }

            // Home and work URLs get the same label.
            case TYPE_URL_HOME:
            case TYPE_URL_WORK: {
                result = res.getString(R.string.field_type_url_website);
                break;
            }

            case TYPE_URL_BLOG: {
                result = res.getString(R.string.field_type_url_blog);
                break;
            }

            case TYPE_FAX: {
                result = res.getString(R.string.profile_type_fax);
                break;
            }

            // Any other type, including TYPE_CUSTOM and TYPE_ORG, has no label.
            default:
                result = "";
        }

        return result;
    }
}
