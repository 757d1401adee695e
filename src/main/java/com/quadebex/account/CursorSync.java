/*
 * Replaces every row of the failed-card table for one account with the given cards. perform queues
 * one account-wide delete followed by one insert per card, then applies them through
 * applyInBatches. An empty card list skips even the delete, so the old rows stay.
 */
package com.quadebex.account;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import com.net.queue.ResponseListener;
import com.quadebex.data.Card;
import com.quadebex.database.provider.FailCardTaskTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CursorSync extends BatchTask {
    private List cards;
    private Context context;
    /**
     * Supplied by the caller rather than read from AccountManager, so this job can target any
     * account id.
     */
    private int accountId = 0;

    public CursorSync(Context context, int accountId, List cards, 
    		ResponseListener listener) {
        super(listener);

        this.cards = cards;
        this.context = context;
        this.accountId = accountId;
    }

    @Override
    protected final Object perform() {
    	if(cards.size() > 0) {
	    	FailCardTaskTable cardTaskTable = new FailCardTaskTable();
	    	
	    	ArrayList operations = new ArrayList();
	
	    	Iterator iterator;
	
	    	// the rows of this account are replaced as a whole
	    	operations.add(
		        ContentProviderOperation.newDelete(cardTaskTable.getContentUri())
		        	.withSelection("account = ?", 
		        		new String[] { String.valueOf(this.accountId) })
		        	.build());
		    	
			for(iterator = cards.iterator(); iterator.hasNext();) {
		    	Card card = (Card)iterator.next();
		
		    	ContentProviderOperation.Builder builder;
		    	ContentValues values;
		    	
				builder = ContentProviderOperation.newInsert(cardTaskTable.getContentUri());
	            values = new ContentValues();
	            values.put("account", (long) this.accountId);
	            values.put("cursor_id", card.getStoredId());
	            values.put("id", card.computeId());
	            // ContentValues keeps the last put for a key, so id ends up as the record id, not
	            // the computed id.
	            values.put("id", card.getRecordId());
	            values.put("time", card.getPosition());
	            values.put("image_url", card.getFormattedName());
	            // Every row written here gets status 2, whatever status the card has.
	            values.put("status", 2);
	            values.put("error_desc", card.getSortKey());
	            values.put("card_profile_id", card.getRecordId());
	            values.put("has_negative", card.isUseSpell() ? 1 : 0);
	            values.put("feedback", card.getPending());
	            
	            operations.add(builder.withValues(values).build());
			}
			
			applyInBatches(this.context, operations);
    	}
		
		return true;
	}
}
