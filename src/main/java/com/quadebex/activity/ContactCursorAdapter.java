/*
 * Binds card rows from a cursor to list items. It highlights the current keyword, reports the
 * match count in a hint TextView and, when built as selectable, keeps a list of checked record
 * ids. A SearchCardQueryProvider built on this adapter serves filtering, and changeCursor updates
 * the hint from the new cursor and the keyword field. newView inflates a row and caches its views
 * in a SelectableCardViewHolder tag that bindView reads back. Checkbox changes arrive through
 * onCheckedChange, access$500 toggles an id and refreshes, and getSelectedIds hands the list out
 * as a long array.
 */
package com.quadebex.activity;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.data.Card;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ImageLoader;
import com.quadebex.tools.ViewHelper;
import com.quadebex.view.HaloCheckBox;
import com.quadebex.view.HaloCheckListener;
import com.quadebex.view.ThumbnailImgView;

import java.util.ArrayList;
import java.util.List;

final class ContactCursorAdapter extends CursorAdapter implements HaloCheckListener {
    Context context;
    /**
     * Search term used both for highlighting rows and for the hint; it starts empty, and an empty
     * value makes changeCursor blank the hint.
     */
    String keyword;
    private boolean selectable;
    boolean showDisplayName;
    private String searchText;
    private TextView totalHintView;
    long sourceId;
    /**
     * Boxed Long record ids of checked rows; only created when selectable is true, otherwise it
     * stays null.
     */
    List selectedIds;

    // Toggles the selection of the given card id and refreshes the list
    static void access$500(ContactCursorAdapter adapter, long id) {
        if (adapter.selectedIds.contains(id)) {
            // Boxing with Long.valueOf picks the object overload of remove, so the id is removed
            // by value rather than treated as a list index.
            adapter.selectedIds.remove(Long.valueOf(id));
        } else {
            adapter.selectedIds.add(Long.valueOf(id));
        }
        // Rebinds visible rows so their checkboxes show the new selection.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shorthand for a non-selectable adapter that shows the display name and has no preselected
     * ids.
     */
    public ContactCursorAdapter(Context ctx, Cursor cursor, long l, String s, TextView textview) {
        this(ctx, cursor, l, s, textview, false, true, null);
    }

    public ContactCursorAdapter(Context ctx, Cursor cursor, long l, String s, TextView textview, boolean flag, boolean showName, long initialSelection[]) {
        super(ctx, cursor);
        keyword = "";
        context = ctx;
        totalHintView = textview;
        searchText = s;
        sourceId = l;
        selectable = flag;
        showDisplayName = showName;
        if (selectable)
        {
            if (initialSelection == null) {
                selectedIds = new ArrayList();
            } else {
                // Capacity leaves room for ten picks beyond the initial ids, e.g. 3 ids give
                // capacity 13; duplicate ids in initialSelection are kept as given.
                selectedIds = new ArrayList(initialSelection.length + 10);
                long ids[] = initialSelection;
                int count = ids.length;
                for (int i = 0; i < count; i++) {
                    long id = ids[i];
                    selectedIds.add(Long.valueOf(id));
                }
            }
        }
        setFilterQueryProvider(new SearchCardQueryProvider(this));
    }

    /**
     * Copies the boxed ids in list order into a primitive array; an empty selection gives an empty
     * array.
     */
    public final long[] getSelectedIds() {
        long al[] = new long[selectedIds.size()];
        for (int i = 0; i < selectedIds.size(); i++) {
            al[i] = ((Long)selectedIds.get(i)).longValue();
        }

        return al;
    }

    @Override
    public final void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        // An empty keyword means no active search, so the hint is blanked whatever the row count.
        if (TextUtils.isEmpty(keyword)) {
            totalHintView.setText("");
        } else if (cursor.getCount() > 0) {
            // First formats the hint with an empty first argument and the row count, e.g. 5 rows
            // put 5 into the text.
            String s = context.getString(R.string.search_total_hint, new Object[] {
                "", Integer.valueOf(cursor.getCount())
            });
            if (showDisplayName) {
                Object aobj[] = new Object[2];
                aobj[0] = searchText;
                aobj[1] = Integer.valueOf(cursor.getCount());
                s = context.getString(R.string.search_total_hint, aobj);
            }

            TextView textview = totalHintView;
            // Without the display name, the first two characters of the formatted text are cut
            // off; with it, the full text built from searchText and the count is shown.
            if (!showDisplayName)
                s = s.substring(2);
            textview.setText(s);
        } else {
            // A keyword that matches zero rows shows the no-results string instead of a count.
            totalHintView.setText(R.string.no_search_card);
        }
    }

    @Override
    public final View newView(Context ctx, Cursor cursor, ViewGroup viewgroup) {
        // Inflates through the adapter's stored context rather than the ctx argument; viewgroup is
        // passed only for layout params, not attached.
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.card_result_item_entry, viewgroup, false);
        SelectableCardViewHolder selectablecardviewholder = new SelectableCardViewHolder();
        selectablecardviewholder.root = view;
        selectablecardviewholder.checkBox = (HaloCheckBox)view.findViewById(R.id.card_checkbox);
        selectablecardviewholder.badge = (ImageView)view.findViewById(R.id.exchange_flag);
        selectablecardviewholder.avatar = (ImageView)view.findViewById(R.id.new_flag);
        selectablecardviewholder.nameView = (TextView)view.findViewById(R.id.new_reason);
        selectablecardviewholder.thumbnail = (ThumbnailImgView)view.findViewById(R.id.thumbnail_frame);
        selectablecardviewholder.jobView = (TextView)view.findViewById(R.id.card_name);
        selectablecardviewholder.subtitleView = (TextView)view.findViewById(R.id.card_org);
        selectablecardviewholder.dateView = (TextView)view.findViewById(R.id.card_job);
        // Storing the holder as the tag lets bindView reuse the looked-up views when rows are
        // recycled.
        view.setTag(selectablecardviewholder);
        return view;
    }

    @Override
    public final void bindView(View view, Context ctx, Cursor cursor) {
        // Builds the row model from fixed cursor columns: 1 is the record id, 2 and 3 are ints, 4
        // the name, 5 the image URL.
        ContactFieldHighlighter contactfieldhighlighter = new ContactFieldHighlighter(cursor.getLong(1), cursor.getInt(2), cursor.getInt(3));
        contactfieldhighlighter.setName(cursor.getString(4));
        contactfieldhighlighter.setRawName(cursor.getString(5));
        boolean flag;
        // Column 11 (auditing) equal to 1 marks the card as being audited; any other value means
        // not.
        if (cursor.getInt(11) == 1)
            flag = true;
        else
            flag = false;
        contactfieldhighlighter.setChecked(flag);
        contactfieldhighlighter.setCareerInfo(cursor.getInt(8), cursor.getString(6), cursor.getString(7));
        contactfieldhighlighter.setSortKey(cursor.getString(9));
        contactfieldhighlighter.setFieldType(cursor.getInt(10));
        int i = cursor.getInt(2);
        // Rows whose column 2 value is 3 take their name from the CardCache entry with the same
        // record id when one exists, replacing the column 4 name.
        if (i == 3) {
            Card card = CardCache.getInstance(ctx).findCard(cursor.getLong(1));
            if (card != null)
                contactfieldhighlighter.setName(card.getDisplayName());
        }
        SelectableCardViewHolder selectablecardviewholder = (SelectableCardViewHolder)view.getTag();
        // Field type 2 gets a fixed QR icon with no image load; type 3 and all other types load an
        // image sized to 65 dp in pixels, with default_thumbnail or default_card as fallback.
        if (contactfieldhighlighter.getFieldType() == 2) {
            selectablecardviewholder.thumbnail.getThumbnail().setImageResource(R.drawable.qr_card_icon);
        } else {
            int j;
            if (contactfieldhighlighter.getFieldType() == 3)
                j = R.drawable.default_thumbnail;
            else
                j = R.drawable.default_card;
            int k = DensityUtil.dpToPx(context, 65F);
            ImageLoader.getInstance().load(contactfieldhighlighter.getFormattedName(), selectablecardviewholder.thumbnail.getThumbnail(), k, j);
        }
        ViewHelper.bindCardState(contactfieldhighlighter, selectablecardviewholder.root, selectablecardviewholder.avatar, selectablecardviewholder.badge, selectablecardviewholder.nameView);
        long l = contactfieldhighlighter.getRecordId();
        String s = contactfieldhighlighter.getDisplayName();
        // The hint is reset for non-empty names because a recycled row may still carry the no-name
        // hint.
        if (TextUtils.isEmpty(s))
            selectablecardviewholder.jobView.setHint(R.string.no_name);
        else
            selectablecardviewholder.jobView.setHint("");
        selectablecardviewholder.jobView.setText(s);
        // A keyword match puts the highlighted text in the main line and hides the subtitle;
        // otherwise the plain name stays and the highlighted text goes to the subtitle. The date
        // line is hidden on both paths.
        if (contactfieldhighlighter.matchesQuery(keyword))
        {
            selectablecardviewholder.jobView.setText(contactfieldhighlighter.buildHighlightedText(keyword, context));
            selectablecardviewholder.subtitleView.setVisibility(View.GONE);
            selectablecardviewholder.dateView.setVisibility(View.GONE);
        } else {
            selectablecardviewholder.subtitleView.setVisibility(View.VISIBLE);
            selectablecardviewholder.subtitleView.setText(contactfieldhighlighter.buildHighlightedText(keyword, context));
            selectablecardviewholder.dateView.setVisibility(View.GONE);
        }
        view.setOnClickListener(new CardTaskInfoClickListener(this, l));
        HaloCheckBox halocheckbox = selectablecardviewholder.checkBox;
        // 8 and 0 are View.GONE and View.VISIBLE, so the checkbox shows only for selectable
        // adapters.
        int visibility = 8;
        if (selectable)
            visibility = 0;
        halocheckbox.setVisibility(visibility);
        // Non-selectable rows drop any touch listener and open details on click; each branch sets
        // its own click listener for the row.
        if (!selectable) {
            view.setOnTouchListener(null);
            view.setOnClickListener(new CardTaskDetailClickListener(this, l));
        } else {
            // The checkbox carries the row model so onCheckedChange can read its record id; its
            // checked state is restored from selectedIds on every bind because rows are recycled.
            selectablecardviewholder.checkBox.setTag(contactfieldhighlighter);
            selectablecardviewholder.checkBox.setChecked(selectedIds.contains(Long.valueOf(contactfieldhighlighter.getRecordId())));
            selectablecardviewholder.checkBox.setListener(this);
            view.setOnClickListener(new CardFieldClickListener(this, contactfieldhighlighter));
        }
    }

    @Override
    public final void onCheckedChange(HaloCheckBox halocheckbox, boolean flag) {
        // Reads back the model bindView put in the tag; a check adds its id only if absent, an
        // uncheck removes it, and unlike access$500 no refresh follows.
        Card card = (Card)halocheckbox.getTag();
        if (flag) {
            if (!selectedIds.contains(card.getRecordId()))
                selectedIds.add(Long.valueOf(card.getRecordId()));
        } else {
            selectedIds.remove(Long.valueOf(card.getRecordId()));
        }
    }
}
