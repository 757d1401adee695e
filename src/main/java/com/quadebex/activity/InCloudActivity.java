/*
 * Shows one cloud card's thumbnail with its group and remark hints, and lets the user open group
 * selection, remark editing and a zoomed image. A QUADEBEX_GET_CARD_PROPERTY request started in
 * onCreate fills remark and groups, and a QUADEBEX_REMARK_CARD result replaces remark. When groups
 * is null, the groups hint falls back to the local group-task table, and group names come from the
 * group table.
 */
package com.quadebex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.database.dao.GroupDao;
import com.quadebex.database.dao.GroupTaskDao;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.GetCardPropertyRequest;
import com.quadebex.net.request.RemarkCardRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ImageLoader;
import com.quadebex.tools.StringUtils2;

import java.util.List;

public class InCloudActivity extends BaseActivity {
    private LinearLayout groupsLayout;
    private LinearLayout commentLayout;
    private TextView groupsHint;
    private TextView commentHint;
    /**
     * remark, groups and cardId are package-visible, so listeners in this package can read them.
     */
    String remark;
    List groups;
    long cardId;
    
    private GroupDao groupNameDao;
    private GroupTaskDao cardGroupDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.in_cloud_activity);
        // Defaults to zero when the caller passes no id. The same value is used for the property
        // request and for the local group lookup.
        cardId = getIntent().getLongExtra("card_ids", 0);
        String cardImage = getIntent().getStringExtra("url");
        boolean back = getIntent().getBooleanExtra("has_negative", false);
        
        // 60 dp converted to pixels gives the thumbnail's target size for the image loader.
        int size = DensityUtil.dipToPx(this, 60);
        mRequestEngine.getCardProperty(cardId, this);
        ImageLoader.getInstance().load(cardImage, (ImageView) findViewById(R.id.card_image), size,
                R.drawable.default_card);
        findViewById(R.id.card_image).setOnClickListener(new ZoomImageClickListener(this, cardImage, back));
        
        groupsLayout = (LinearLayout) findViewById(R.id.groups_layout);
        commentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        commentHint = (TextView) findViewById(R.id.comment_hint);
        groupsHint = (TextView) findViewById(R.id.groups_hint);
        
        groupsLayout.setOnClickListener(new SelectGroupsClickListener(this));
        commentLayout.setOnClickListener(new EditRemarkClickListener2(this));
    }

    @Override
    public void onHttpResult(BaseRequest request) {   
        // Other request types skip both branches but still rebuild the comment hint below from the
        // current remark.
        if (request.getRequestType() == RequestType.QUADEBEX_GET_CARD_PROPERTY) {
            GetCardPropertyRequest req = (GetCardPropertyRequest) request;
            remark = req.getRemark();
            groups = req.getGroupIds();
            updateGroupsHint();
        } else if (request.getRequestType() == RequestType.QUADEBEX_REMARK_CARD) {
            RemarkCardRequest req = (RemarkCardRequest) request;
            remark = req.getRemark();
        }
        
        String commentText = getString(R.string.task_comment);
        // An empty remark shows the bare label with the add icon visible. A remark yields the
        // label, a colon, two spaces and the text, with the icon hidden.
        if (!TextUtils.isEmpty(remark)) {
            commentText += ":  ";
            commentText += remark;
            findViewById(R.id.comment_add_icon).setVisibility(View.GONE);
        } else {
            findViewById(R.id.comment_add_icon).setVisibility(View.VISIBLE);
        }
        commentHint.setText(commentText);
        
        super.onHttpResult(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A group-change result clears the cached ids, so updateGroupsHint reloads them from the
        // local table instead of reusing the property result.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            groups = null;
            updateGroupsHint();
        } else if (requestCode == 101 && resultCode == RESULT_OK) {
            String newRemark = data.getStringExtra("remark_text");
            // A request is sent only when the remark changed. Its QUADEBEX_REMARK_CARD result updates
            // the field and the hint.
            if (!newRemark.equals(remark)) {
                mRequestEngine.remarkCard(mContext, cardId, newRemark, this);
            }
        }
    }
    
    private void updateGroupsHint() {
        String hint = getString(R.string.task_group);
        
        if (cardGroupDao == null) {
            cardGroupDao = new GroupTaskDao(this);
        }
        if (groups == null) {
            // Loaded only when groups is null, that is, after a group change or when the property
            // request returned null.
            groups = cardGroupDao.getGroupIdsByTask(cardId);
        }
        if (groups != null && groups.size() > 0) {
            if (groupNameDao == null) {
                groupNameDao = new GroupDao(this);
            }
            // Names are joined with commas. If the join is empty, the add icon stays visible and
            // the hint is the bare label.
            String gropNames = StringUtils2.joinWithComma(groupNameDao.getGroupNames(groups), ',');
            if (!TextUtils.isEmpty(gropNames)) {
                hint += ":  ";
                hint += gropNames;
                findViewById(R.id.group_add_icon).setVisibility(View.GONE);
            } else {
                findViewById(R.id.group_add_icon).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.group_add_icon).setVisibility(View.VISIBLE);
        }
        groupsHint.setText(hint);
    }

}
