/*
 * Lists six social-network share targets in one grouped list and, when one is picked, opens that
 * service's share page in whatever app handles web links. Each NaviButtonItem carries an ITEM_ id
 * and reports it to onSelected, which builds the query for that id and passes it to openUrl. Only
 * the Sina entry adds device-specific text, a short code built from the device id by
 * buildShortCode.
 */
package com.quadebex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.quadebex.R;
import com.quadebex.tools.DeviceInfo;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.view.menu.GroupedListAdapter;
import com.quadebex.view.menu.ItemGroup;
import com.quadebex.view.menu.NaviButtonItem;
import com.quadebex.view.menu.OnSelectListener;

import java.util.ArrayList;
import java.util.List;

public class ShareAppActivity extends BaseActivity implements View.OnClickListener, OnSelectListener {

    private ListView listView;
    private GroupedListAdapter adapter;

    /**
     * The ids need only be distinct: onSelected switches on them, so an added target needs a
     * constant here, a button in onCreate and a case there, or its taps fall into the default
     * branch and open nothing.
     */
    private final static int ITEM_SINA = 100;
    private final static int ITEM_RENREN = 101;
    private final static int ITEM_KAIXIN = 102;
    private final static int ITEM_QQ = 103;
    private final static int ITEM_TWITTER = 104;
    private final static int ITEM_FACEBOOK = 105;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_share_activity);
        listView = (ListView) findViewById(R.id.grouped_listview);
        // The adapter takes a list of ItemGroup sections; here there is one section, and its
        // buttons appear in the order they are added below.
        final List list = new ArrayList();
        final ItemGroup group = new ItemGroup();

        NaviButtonItem sinaButton = new NaviButtonItem(ITEM_SINA);
        sinaButton.setTitle(getString(R.string.share_setting_sina));
        sinaButton.setLeftIcon(R.drawable.share_sns_sina);
        // With this activity as listener, a tap calls onSelected with the id given to the button's
        // constructor; the same holds for each button below.
        sinaButton.setListener(this);
        group.getItems().add(sinaButton);

        NaviButtonItem renrenButton = new NaviButtonItem(ITEM_RENREN);
        renrenButton.setTitle(getString(R.string.share_setting_renren));
        renrenButton.setLeftIcon(R.drawable.share_sns_renren);
        renrenButton.setListener(this);
        group.getItems().add(renrenButton);

        NaviButtonItem kaixinButton = new NaviButtonItem(ITEM_KAIXIN);
        kaixinButton.setTitle(getString(R.string.share_setting_kaixin));
        kaixinButton.setLeftIcon(R.drawable.share_sns_kaixin);
        kaixinButton.setListener(this);
        group.getItems().add(kaixinButton);

        NaviButtonItem qqButton = new NaviButtonItem(ITEM_QQ);
        qqButton.setTitle(getString(R.string.share_setting_qq));
        qqButton.setLeftIcon(R.drawable.share_sns_qq);
        qqButton.setListener(this);
        group.getItems().add(qqButton);

        NaviButtonItem twitterButton = new NaviButtonItem(ITEM_TWITTER);
        twitterButton.setTitle(getString(R.string.share_setting_twitter));
        twitterButton.setLeftIcon(R.drawable.share_sns_twitter);
        twitterButton.setListener(this);
        group.getItems().add(twitterButton);

        NaviButtonItem facebookButton = new NaviButtonItem(ITEM_FACEBOOK);
        facebookButton.setTitle(getString(R.string.share_setting_facebook));
        facebookButton.setLeftIcon(R.drawable.share_sns_facebook);
        facebookButton.setListener(this);
        group.getItems().add(facebookButton);

        list.add(group);
        adapter = new GroupedListAdapter(this, list);

        listView.setAdapter(adapter);
        listView.setDivider(null);

    }

    @Override
    public final void onSelected(int which) {
        String content = null;
        switch (which) {
            case ITEM_SINA:
                // buildShortCode returns an empty string if the device id cannot be turned into a
                // code, so the title is still built, just without the code.
                String code = buildShortCode(getBaseContext());
                // The resource string is a format that receives the code as its one argument, and
                // the formatted text becomes the title parameter.
                content = "http://v.t.sina.com.cn/share/share.php?title="
                        + String.format(getString(R.string.share_sina_content), code);
                openUrl(this, content);
                break;
            case ITEM_RENREN:
                content = "http://share.renren.com/share/buttonshare.do?link=http://www.product.example";
                openUrl(this, content);
                break;
            case ITEM_KAIXIN:
                content = "http://www.kaixin001.com/repaste/share.php?" +
                        "rtitle=%s&rcontent=%s";
                // The two placeholders take the title resource first and the content resource
                // second.
                content = String.format(content,
                        getString(R.string.share_kaixin_title),
                        getString(R.string.share_kaixin_content));
                openUrl(this, content);
                break;
            case ITEM_QQ:
                content = "http://sns.qzone.qq.com/cgi-bin/qzshare/" +
                        "cgi_qzshare_onekey?url=http://www.product.example" +
                        "&title=%s";
                // The shared link is fixed in the URL; only the title comes from resources.
                content = String.format(content, getString(R.string.share_qq_title));
                openUrl(this, content);
                break;
            case ITEM_TWITTER:
                content = "http://twitter.com/intent/tweet?text=%s";
                content = String.format(content, getString(R.string.share_twitter_content));
                openUrl(this, content);
                break;
            case ITEM_FACEBOOK:
                content = "http://www.facebook.com/sharer/sharer.php?u=http://www.product.example";
                openUrl(this, content);
                break;
            default:
                break;
        }
    }

    /**
     * Parses the text into a Uri and fires ACTION_VIEW, leaving the choice of app to the system;
     * with no app able to handle it, startActivity throws ActivityNotFoundException.
     */
    private static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    /** Encodes the device id as a base-64 short code, lowest digit first. */
    private static String buildShortCode(Context context) {
        String code = "";
        try {
            StringBuilder sb = new StringBuilder();
            // Long.valueOf throws NumberFormatException for an id that is not a decimal long; the
            // catch below reports it and the method returns the empty starting value.
            long n = Long.valueOf(DeviceInfo.getDeviceId2(context));
            // The alphabet has 64 symbols, so each loop step takes one base-64 digit, six bits,
            // off n.
            byte[] ids = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ-|".getBytes();
            int index;
            // A do-while writes at least one digit, so an id of 0 gives "0". For n = 100: 100 % 64
            // = 36 gives 'A' and n becomes 1; 1 % 64 = 1 gives '1' and n becomes 0, so the loop
            // stops with "A1".
            do {
                index = (int) (n % ids.length);
                n /= ids.length;
                sb.append((char) ids[index]);
            } while (n != 0);
            code = sb.toString();
        } catch (Exception ex) {
            ex.toString();
            ProviderErrorHandler.reportFailure();
        }
        return code;
    }
}
