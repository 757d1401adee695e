/*
 * Binds message-center notices to list rows, storing a view holder as each row's tag. getView
 * gives the first child of each row the shared MessageCenterClickListener. That listener later
 * reads the holder's entry to act on a tap, so the holder must stay the row's tag and the entry
 * must be refreshed on every bind. The item list is supplied from outside through setItems on that
 * listener.
 */
package com.quadebex.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.R;
import com.quadebex.data.ContactDetails;
import com.quadebex.data.NoticeItem;
import com.quadebex.tools.DateUtils;
import com.quadebex.tools.DensityUtil;
import com.quadebex.tools.ImageLoader;
import com.quadebex.view.RoundedImageView;

import java.util.Date;
import java.util.List;

final class MessageCenterAdapter extends BaseAdapter {
    /**
     * Must hold NoticeItem objects and be assigned before the list view asks for the count, since
     * getCount reads its size directly.
     */
    List items;
    private MessageCenterClickListener parent;

    MessageCenterAdapter(MessageCenterClickListener parent) {
        this.parent = parent;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    private NoticeItem getItemAt(int position) {
        return (NoticeItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((NoticeItem) items.get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageCenterViewHolder holder = null;
        View rowView = convertView;

        if (rowView == null) {
            // Inflated with no parent view. The holder keeps the child views it looks up, so
            // recycled rows skip findViewById.
            rowView = this.parent.inflater.inflate(R.layout.message_center_entry,
                    null);
            // 使用Holder的模式
            holder = new MessageCenterViewHolder(this.parent);
            holder.thumbnailView = (RoundedImageView) rowView
                    .findViewById(R.id.yconnect_thumbnail);
            holder.iconView = (ImageView) rowView.findViewById(R.id.icon);
            holder.nameView = (TextView) rowView.findViewById(R.id.yconnect_name);
            holder.jobView = (TextView) rowView.findViewById(R.id.yconnect_job);
            holder.messageView = (TextView) rowView.findViewById(R.id.message);
            holder.fromYconnectView = rowView
                    .findViewById(R.id.from_yconnect);
            holder.timeView = (TextView) rowView.findViewById(R.id.time);
            rowView.setTag(holder);
        } else {
            // 取得Holder对象
            holder = (MessageCenterViewHolder) rowView.getTag();
        }

        // 为view控件注册响应事件
        ViewGroup fgView = (ViewGroup) rowView;
        // The click listener reads the holder from the clicked view's parent, so it must be set on
        // a direct child of this row.
        fgView.getChildAt(0).setOnClickListener(this.parent);

        NoticeItem entry = getItemAt(position);
        // Reassigned on every bind so that a recycled row acts on its current notice, not the one
        // it showed before.
        holder.entry = entry;

        // The date is in seconds, so a value of 90 becomes 90000 milliseconds before relative
        // formatting; zero or a negative value hides the time.
        if (entry.getDate() > 0) {
            Date date = new Date(entry.getDate() * 1000);
            String dateString = DateUtils.formatRelative(this.parent.activity.mContext,
                    date);
            holder.timeView.setText(dateString);
            holder.timeView.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        ContactDetails cd = entry.getKind();

        if (cd != null) {
            setViewVisibility(holder, View.VISIBLE);

            // The thumbnail is loaded at 65 dip converted to pixels, with default_thumbnail as the
            // fallback image.
            int width = DensityUtil.dipToPx(this.parent.activity.mContext,
                    65);
            holder.thumbnailView.setImageBitmap(ImageLoader.getInstance().load(
                    cd.getTitle(), holder.thumbnailView, width,
                    R.drawable.default_thumbnail));

            holder.nameView.setText(cd.getCompany());

            if (TextUtils.isEmpty(cd.getDisplayName())) {
                holder.jobView.setVisibility(View.GONE);
            } else {
                holder.jobView.setVisibility(View.VISIBLE);
                holder.jobView.setText(cd.getDisplayName());
            }
        } else {
            setViewVisibility(holder, View.GONE);
        }

        holder.messageView.setText(entry.getTitle());

        // A zero resource id clears the icon so that a recycled row does not keep a previous
        // notice's image.
        if (entry.getIconResId() != 0) {
            holder.iconView.setImageResource(entry.getIconResId());
        } else {
            holder.iconView.setImageBitmap(null);
        }

        return rowView;
    }

    private static void setViewVisibility(MessageCenterViewHolder holder,
                                          int value) {
        holder.thumbnailView.setVisibility(value);
        holder.nameView.setVisibility(value);
        holder.jobView.setVisibility(value);

        // When hiding, fromYconnectView becomes INVISIBLE and keeps its space, while the other
        // three views collapse with GONE.
        if (value == View.GONE) {
            holder.fromYconnectView.setVisibility(View.INVISIBLE);
        } else {
            holder.fromYconnectView.setVisibility(value);
        }
    }
}
