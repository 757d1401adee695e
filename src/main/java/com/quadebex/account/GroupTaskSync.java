/*
 * Makes the stored group-to-task links for the current account match a wanted map from group id to
 * a collection of task ids. perform reads the current rows into a map of the same shape.
 * computeChanges diffs the two into whole groups to drop, plus tasks to add and tasks to remove
 * per group. perform then turns those sets into delete and insert operations and applies them
 * through applyInBatches.
 */
package com.quadebex.account;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.net.queue.ResponseListener;
import com.quadebex.database.provider.GroupTaskTable;
import com.quadebex.tools.ContentProviderHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GroupTaskSync extends BatchTask {
	/**
	 * Copied from the caller's map at construction. A null map leaves this empty, which makes
	 * every stored group count as removed.
	 */
	private Map groupTasks = new HashMap();
	/**
	 * Stored groups missing from the wanted map; each is deleted with one group-wide delete.
	 */
	private Set removedGroups = new HashSet();
	/**
	 * Per wanted group, the task ids that are wanted but not yet stored.
	 */
	private Map groupsToAdd = new HashMap();
	/**
	 * Per stored group that is also wanted, the task ids that are stored but no longer wanted.
	 */
	private Map tasksToRemove = new HashMap();
	private Context context;

    public GroupTaskSync(Context context, Map groups, 
    		ResponseListener listener) {
        super(listener);

        if(groups != null)
        	this.groupTasks.putAll(groups);
        
        this.context = context;
    }

	@Override
	protected final Object perform() {
		int accountId = AccountManager.getInstance(this.context).getAccountId();
		
		GroupTaskTable table = new GroupTaskTable();
		
		Cursor cursor;
		long groupId;
		long taskId;
		
		Map remoteGroupTasks = new HashMap();
		
		cursor = ContentProviderHelper.safeQuery(this.context, table.getContentUri(), 
				new String[] { "group_id", "task_id" }, "account = " + accountId, null, null);
		
		if((cursor != null) && cursor.moveToFirst()) {
		    do {		        
		    	// getLong autoboxes to Long keys and values. The caller's map must also use Long
		    	// ids, or keySet and removeAll comparisons never match; for example, Integer 5
		    	// never equals Long 5.
		    	groupId = cursor.getLong(0);
		        taskId = cursor.getLong(1);
		        
		        if(remoteGroupTasks.get(groupId) == null) {
		        	remoteGroupTasks.put(groupId, new ArrayList());
		        }
		        
		        ((List)remoteGroupTasks.get(groupId)).add(taskId);
		    } while(cursor.moveToNext());
		}
		
		// safeQuery may return null, so the close call is guarded. A cursor with no rows is still
		// closed.
		if(cursor != null) {
			cursor.close();
		}
		
		this.computeChanges(remoteGroupTasks);
		
		ArrayList operations = new ArrayList();
		
		for(Iterator iterator = removedGroups.iterator(); iterator.hasNext();) {
			groupId = (Long)iterator.next();
			
			operations.add(
				ContentProviderOperation.newDelete(table.getContentUri())
					.withSelection("account = ? AND group_id = ?", 
							new String[] { String.valueOf(accountId), String.valueOf(groupId) })
			        .build());
		}
		
		for(Iterator iterator = groupTasks.keySet().iterator(); iterator.hasNext(); ) {
			groupId = (Long)iterator.next();
			
			// Only groups that already had stored rows get an entry here, so for new groups this
			// is null and only inserts follow.
			Set taskToDeleteSet = (Set)tasksToRemove.get(groupId);
			
			if(taskToDeleteSet != null) {			
				for(Iterator iterator2 = taskToDeleteSet.iterator(); iterator2.hasNext();) {
					taskId = (Long)iterator2.next();

			        operations.add(
			        		ContentProviderOperation.newDelete(table.getContentUri())
			        			.withSelection("account = ? AND group_id = ? AND task_id = ?", 
			        					new String[] { String.valueOf(accountId), String.valueOf(groupId), String.valueOf(taskId) })
			        			.build());
				}
			}
			
			Set taskToInsertSet = (Set)groupsToAdd.get(groupId);
			
			if(taskToInsertSet != null) {							
				ContentProviderOperation.Builder builder;
				ContentValues values;
				
				for(Iterator iterator2 = taskToInsertSet.iterator(); iterator2.hasNext();) {
					taskId = (Long)iterator2.next();
				    
					builder = ContentProviderOperation.newInsert(table.getContentUri());
				    
					values = new ContentValues();
			        values.put("account", (long) accountId);
			        values.put("group_id", groupId);
			        values.put("task_id", taskId);
				    
			        operations.add(builder.withValues(values).build());
				}
			}
		}
		
		applyInBatches(this.context, operations);
		
		return true;
	}
	
	// Compares the stored group tasks with the wanted ones and collects what to insert and delete
	private void computeChanges(Map remoteGroupTasks) {
		// Example: stored {1:[10,11], 2:[20]} and wanted {1:[11,12], 3:[30]} give removedGroups
		// {2}, groupsToAdd {1:{12}, 3:{30}} and tasksToRemove {1:{10}}.
		removedGroups = new HashSet(remoteGroupTasks.keySet());
    	removedGroups.removeAll(groupTasks.keySet());

    	long groupId;
    	
    	for(Iterator iterator = groupTasks.keySet().iterator(); iterator.hasNext();) {
    		groupId = (Long)iterator.next();
    		
    		Set taskToInsertSet = new HashSet();
    		
    		// A wanted group with a null collection adds nothing and, if stored, has all its
    		// stored tasks removed.
    		if(groupTasks.get(groupId) != null)
    			taskToInsertSet.addAll((Collection)groupTasks.get(groupId));
    		
    		if(remoteGroupTasks.get(groupId) != null)
    			taskToInsertSet.removeAll((Collection)remoteGroupTasks.get(groupId));
    		
    		groupsToAdd.put(groupId, taskToInsertSet);
    		
    		if(remoteGroupTasks.get(groupId) != null) {
    			Set taskToDeleteSet = new HashSet((Collection)remoteGroupTasks.get(groupId)); 
	    		
	    		if(groupTasks.get(groupId) != null) {
		    		taskToDeleteSet.removeAll((Collection)groupTasks.get(groupId));    			
	    		}
	    		
	    		tasksToRemove.put(groupId, taskToDeleteSet);
    		}
    	}
	}
}
