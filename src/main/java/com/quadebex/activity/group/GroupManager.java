/*
 * Runs the group management screen. It loads groups from GroupDao into a list shared with
 * GroupAdapter and lets the user reorder them by dragging, rename them by tapping a row and delete
 * them from the row icon. Renames and deletes go to the server through HttpClient with this object
 * as listener. On success onHttpResult edits the in-memory list, rebuilds the adapter and pushes
 * the list into CardCache through mergeAndSave. Reordering changes only memory until saveGroups
 * writes it, and hasChanged compares the current order against the ids captured at the last
 * reloadGroups.
 */
package com.quadebex.activity.group;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.quadebex.R;
import com.quadebex.account.CardCache;
import com.quadebex.activity.GroupManagerActivity;
import com.quadebex.data.TaskGroup;
import com.quadebex.database.dao.GroupDao;
import com.quadebex.database.dao.GroupTaskDao;
import com.quadebex.electroniccard.HttpListener;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.DeleteGroupsRequest;
import com.quadebex.net.request.ModifyGroupRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.tools.EmailValidator;
import com.quadebex.tools.ListUtils;
import com.quadebex.tools.ProviderErrorHandler;
import com.quadebex.view.Toasts;
import com.quadebex.view.dialog.DialogFactory;
import com.quadebex.view.dialog.InputDialogBuilder;
import com.quadebex.view.list.DragSortListView;
import com.quadebex.view.list.DragSortListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GroupManager implements AdapterView.OnItemClickListener, HttpListener, DragSortListener {
    GroupManagerActivity activity;
    private DragSortListView listView;
    private View emptyView;
    private LayoutInflater inflater;
    /**
     * The one list shared with GroupAdapter; it is null only until the first reloadGroups.
     */
    private ArrayList groups;
    /**
     * Ids in list order as of the last reloadGroups; hasChanged compares against this snapshot.
     */
    private ArrayList originalIds;
    private GroupAdapter adapter;
    private GroupDao groupDao;
    private GroupDragController dragController;
    
    public GroupManager(GroupManagerActivity activity) {
        this.activity = activity;
        listView = (DragSortListView) activity.findViewById(R.id.list);
        emptyView = activity.findViewById(R.id.no_item_text);
        listView.setCacheColorHint(0);
        groupDao = new GroupDao(this.activity);
        new GroupTaskDao(this.activity);
        inflater = LayoutInflater.from(this.activity);
        reloadGroups();
        
        dragController = new GroupDragController(this, listView);
        // The same handle id that the controller's constructor already set.
        dragController.setDragHandleId(R.id.icon);
        dragController.setSortEnabled(true);
        dragController.setDragInitMode(0);
        listView.setFloatViewManager(dragController);
        listView.setOnTouchListener(dragController);
        listView.setDragEnabled(true);
        listView.setDropListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Group names in current display order, read through the adapter.
     */
    public final List getGroupList() {
        List groupList = new ArrayList();
        for (int count = 0; count < this.adapter.getCount(); count++) {
            groupList.add(this.adapter.getGroup(count).getName());
        }
        return groupList;
    }

    /**
     * syncPositions gives the new group an order equal to its final index before it goes into the
     * database. reloadGroups then rebuilds from the in-memory list and resets originalIds, so the
     * new group does not count as a change in hasChanged.
     */
    public final void addGroup(TaskGroup group) {
        this.groups.add(group);
        syncPositions();
        this.groupDao.insertRow(group);
        reloadGroups();
    }

    @Override
    public final void onItemMoved(int fromPosition, int toPosition) {
        // Dropping a row on its own place changes nothing and skips the adapter refresh.
        if (fromPosition != toPosition) {
            TaskGroup group = this.adapter.getGroup(fromPosition);
            this.adapter.moveGroup(group, toPosition);
        }
    }

    @Override
    public final void onItemClick(AdapterView parentView, View v, int position, long id) {
        TaskGroup group = this.adapter.getGroup(position);
        int maxLength = this.activity.getResources().getInteger(R.integer.max_group_name_length);
        InputDialogBuilder builder = DialogFactory.newInputDialog(this.activity).setTitleRes(R.string.group_name_edit);
        String name = group.getName();
        if (name == null) {
            name = "";
        } else if (name.length() >= maxLength) {
            name = name.substring(0, maxLength);
        }
        // The dialog's answer goes to GroupRenameCallback, which sends the rename with this
        // manager as listener.
        builder.setDefaultText(name).setMaxLength(maxLength).show(new GroupRenameCallback(this, group));
    }

    private void reloadGroups() {
        // The database is read only while the list is null, so later reloads keep the in-memory
        // list and its edits.
        if (this.groups == null) {
            this.groups = this.groupDao.listGroups();
        }
        // A null result becomes an empty list, so the code below can always iterate it.
        if (this.groups == null) {
            this.groups = new ArrayList();
        }
        // The id snapshot is rebuilt on every reload, in current order.
        this.originalIds = new ArrayList();
        Iterator it = this.groups.iterator();
        while (it.hasNext()) {
            this.originalIds.add(Long.valueOf(((TaskGroup) it.next()).itemId));
        }
        this.adapter = new GroupAdapter(this, this.groups, this.inflater);
        // With no groups, the empty text takes the list's place.
        if (this.groups.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
        }
        this.listView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Order fields follow list positions: after A is moved to the end of [A, B, C], B gets 0, C
     * gets 1 and A gets 2.
     */
    private void syncPositions() {
        for (int i = 0; i < this.groups.size(); i++) {
            ((TaskGroup) this.groups.get(i)).order = i;
        }
    }

    public final void saveGroups() {
        // Does not call syncPositions itself, so the order fields are those set by the last
        // addGroup or hasChanged call.
        this.groupDao.updateOrder(this.groups);
    }

    public final boolean hasChanged() {
        // Syncs the order fields as a side effect, then compares ids position by position.
        // originalIds [5, 7] against a list now holding 7 then 5 gives true, and so does any
        // change in size.
        syncPositions();
        if (this.originalIds.size() != this.groups.size()) {
            return true;
        }
        for (int i = 0; i < this.groups.size(); i++) {
            if (((TaskGroup) this.groups.get(i)).itemId != ((Long) this.originalIds.get(i)).longValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ids in current order, in a fresh list on each call.
     */
    public final ArrayList getGroupIds() {
        ArrayList groupIds = new ArrayList();
        Iterator it = this.groups.iterator();
        while (it.hasNext()) {
            groupIds.add(Long.valueOf(((TaskGroup) it.next()).itemId));
        }
        return groupIds;
    }

    @Override
    public final void onHttpResult(BaseRequest data) {
        // The waiting dialog opened in onHttpStart is closed for every result, whether it
        // succeeded or failed.
        this.activity.dismissWaitingDialog();
        BaseRequest request = data;
        if (request.isResultOk()) {
            if (request.getType() == RequestType.QUADEBEX_DELETE_GROUPS) {
                // Hands the shared list and the request's group ids to
                // EmailValidator.removeMatchingContacts, then rebuilds the adapter and the id
                // snapshot.
                EmailValidator.removeMatchingContacts(this.groups, ((DeleteGroupsRequest) request).getGroupIds());
                reloadGroups();
            } else if (request.getType() == RequestType.QUADEBEX_MODIFY_GROUP) {
                ModifyGroupRequest r = (ModifyGroupRequest) request;
                ((TaskGroup) EmailValidator.findContactById(this.groups, r.getGroupId())).setName(r.getName());
                reloadGroups();
            }
            // Runs for every successful result, including types not handled above.
            mergeAndSave();
            return;
        }
        // On failure the list is left as it is and only an error toast is shown.
        Toasts.showErrorToast(this.activity, request.getErrorMessage());
    }

    @Override
    public final void onHttpStart(BaseRequest request) {
        this.activity.startWaitingDialog();
    }

    public final void mergeAndSave() {
    	List cached = CardCache.getInstance(this.activity).getPageList();
    	if(this.groups != null && cached != null){
    		for(TaskGroup group : (ArrayList<TaskGroup>)this.groups){
    			// Only groups with an empty task id list take ids from the cache; the first cached
    			// page with the same itemId and loaded tasks wins.
    			if(ListUtils.isEmpty(group.getTaskIds())){
    				for(TaskGroup g : (List<TaskGroup>)cached){
    					if(g != null && group.itemId == g.itemId && g.isTaskLoaded()){
        					group.setTaskIds(g.getTaskIds());
        					break;
        				}
    				}
    			}
    		}
    	}
        // Stored even when the cache returned no page list, so this list becomes the cached one.
        CardCache.getInstance(this.activity).setPageList(this.groups);
    }
}
