/*
 * Writes the server's card changes into the local card tables for the current account, in one
 * perform run queued by SyncManager. Each deleted id removes rows from the card, item and
 * group-task tables. Each new or updated card is deleted by record id and then reinserted with its
 * field rows and, when present, its photo-details row. All operations go into one ordered list
 * applied through applyInBatches, so every delete precedes the matching inserts.
 */
package com.quadebex.account;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import com.net.queue.ResponseListener;
import com.quadebex.data.Card;
import com.quadebex.data.ContactDetails;
import com.quadebex.data.ContactField;
import com.quadebex.data.IdentifiedEntity;
import com.quadebex.database.provider.CardTaskItemTable;
import com.quadebex.database.provider.CardTaskTable;
import com.quadebex.database.provider.GroupTaskTable;
import com.quadebex.database.provider.UserInfoTable;
import com.quadebex.tools.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CardProfileSync extends BatchTask {
    private List newCards;
    private List updatedCards;
    /**
     * Holds Long card record ids; perform unboxes each with a cast. All three lists must be
     * non-null because perform calls size on each.
     */
    private List deletedIds;
    private Context context;

	public CardProfileSync(Context context, List newCards, 
			List updatedCards, List deletedIds, 
    		ResponseListener listener) {
        super(listener);

        this.context = context;
        this.newCards = newCards;
        this.updatedCards = updatedCards;
        this.deletedIds = deletedIds;
    }

	@Override
    protected final Object perform() {
		// When all three lists are empty, nothing reaches the provider, but the result is still
		// true.
		if ((this.newCards.size() > 0) || (this.deletedIds.size() > 0) || (this.updatedCards.size() > 0)) {
			ArrayList cards = new ArrayList();
			
			// New and updated cards take the same path of delete then insert, so an updated card's
			// rows are replaced rather than edited.
			cards.addAll(this.newCards);
			cards.addAll(this.updatedCards);
			
			CardTaskTable cardTaskTable = new CardTaskTable();
			CardTaskItemTable cardTaskItemTable = new CardTaskItemTable();
			GroupTaskTable groupTaskTable = new GroupTaskTable();
			UserInfoTable userInfoTable = new UserInfoTable();
			
			// The account id goes into every selection and every inserted row, so only the
			// signed-in account's data changes.
			int accountId = AccountManager.getInstance(this.context).getAccountId();
			
			Iterator iterator;
			
			ArrayList operations = new ArrayList();
			
			// delete
			
			if (!ListUtils.isEmpty(this.deletedIds)) {
				for(iterator = this.deletedIds.iterator(); iterator.hasNext();) {
					long cardId = (Long)iterator.next();
					
					operations.add(ContentProviderOperation
							.newDelete(cardTaskTable.getContentUri())
							.withSelection("account = ? AND card_profile_id = ?", 
									new String[] { String.valueOf(accountId), String.valueOf(cardId) })
							.build());
					
					// Item rows are deleted here by parent_id and in the replace path by task_id.
					// Both columns are set to the card's record id on insert below.
					operations.add(ContentProviderOperation
							.newDelete(cardTaskItemTable.getContentUri())
							.withSelection("account = ? AND parent_id = ?", 
									new String[] { String.valueOf(accountId), String.valueOf(cardId) })
							.build());
					
					operations.add(ContentProviderOperation
							.newDelete(groupTaskTable.getContentUri())
							.withSelection("account = ? AND task_id = ?", 
									new String[] { String.valueOf(accountId), String.valueOf(cardId) })
							.build());
				}
			}
			
	    	// add
	    	
	    	if (!ListUtils.isEmpty(cards)) {				    
				for (iterator = cards.iterator(); iterator.hasNext();) {
			    	Card card = (Card)iterator.next();
			
			    	ContentProviderOperation.Builder builder;
			    	ContentValues values;
			    	
		            operations.add(
		            		ContentProviderOperation.newDelete(cardTaskTable.getContentUri())
		            			.withSelection("account = ? AND card_profile_id = ?", 
		            					new String[] { String.valueOf(accountId), String.valueOf(card.getRecordId()) })
		            			.build());            
		            
		            operations.add(
		            		ContentProviderOperation.newDelete(cardTaskItemTable.getContentUri())
		            			.withSelection("account = ? AND task_id = ?", 
		            					new String[] { String.valueOf(accountId), String.valueOf(card.getRecordId()) })
		            			.build());
		            
		            // The photo-details row is deleted by its computed id before being reinserted
		            // below, so repeated syncs do not leave a duplicate.
		            if(card.getPhoto() != null) {
			            operations.add(
			            		ContentProviderOperation.newDelete(userInfoTable.getContentUri())
			            			.withSelection("account = ? AND id = ?", 
			            					new String[] { String.valueOf(accountId), String.valueOf(card.getPhoto().computeId()) })
			            			.build());
		            }
			    	
					/* card */
					
		            builder = ContentProviderOperation.newInsert(cardTaskTable.getContentUri());		            
		            // buildBaseValues sets id to computeId; the next put replaces it with the
		            // record id, because ContentValues keeps the last value for a key.
		            values = buildBaseValues(card, accountId);
		            
		            values.put("id", card.getRecordId());
		            
		            if(card.getPhoto() != null)
		            	values.put("user_id", card.getPhoto().computeId());
		            else {
		            	// 0 marks a card with no photo details.
		            	values.put("user_id", 0);
		            }
		            
		            values.put("time", card.getPosition());
		            values.put("image_url", card.getFormattedName());
		            values.put("read", card.getSentCount());
		            values.put("status", card.getKind());
		            values.put("name", card.getDisplayName());
		            values.put("pinyin", card.getSpelledName(card.getNameMode() == 0));
		            // Newlines in the cached career text are stored as "#^".
		            values.put("org", card.getCachedCareer().replace("\n", "#^"));
		            values.put("error_desc", card.getSortKey());
		            values.put("card_profile_id", card.getRecordId());
		            // 0 when hasNegative is false; otherwise 2 if the name mode is above 0, and 1
		            // if it is 0 or below.
		            values.put("has_negative", (card.hasNegative() ? (card.getNameMode() > 0 ? 2 : 1) : 0));
		            values.put("has_negative_img", (card.isUseSpell() ? 1 : 0));
		            values.put("task_type", card.getCategory());
		            values.put("feedback", card.getPending());
		            values.put("merged", (card.isNameOrder() ? 1 : 0));
		            values.put("auditing", (card.isChecked() ? 1 : 0));
		            values.put("language", card.getNameText());
		            
		            operations.add(builder.withValues(values).build());

					/* fields */
					
	            	if(card.getContact() != null && card.getContact().mFields != null) {
	            		// index is incremented before use and sort_order stores index - 1, so
	            		// fields are numbered 0, 1, 2 in iteration order.
	            		int index = 0;
	            		long cardId;
	            		
	            		Iterator iterator2 = card.getContact().mFields.iterator();
	            		
	             		while (iterator2.hasNext()) {
	    					ContactField cardField = (ContactField)iterator2.next();
	
	            			builder = ContentProviderOperation.newInsert(cardTaskItemTable.getContentUri());
	    		            
	            			cardId = card.getRecordId();
	            			index ++;
	            			
	    		            values = buildBaseValues(cardField, accountId);
	    		            // parent_id and task_id both hold the card's record id, so either
	    		            // delete selection above matches these rows.
	    		            values.put("parent_id", cardId);
	    		            values.put("id", cardField.computeId());
	    		            values.put("type", cardField.getCategoryIndex());
	    		            values.put("category", cardField.getValue());
	    		            values.put("content", cardField.getText());
	    		            values.put("sub_content", cardField.getDetail());
	    		            values.put("sns_url", cardField.getLabel());
	    		            values.put("task_id", cardId);
	    		            // Stored inverted: an enabled field gets 0 and a disabled one gets 1.
	    		            values.put("is_up_side", cardField.getEnabled() ? 0 : 1);
	    		            values.put("sort_order", (index - 1));
	    			        
	    		            operations.add(builder.withValues(values).build());
	            		}
	            	}
		            
		            if (card.getPhoto() != null) {
			            builder = ContentProviderOperation.newInsert(userInfoTable.getContentUri());
			            
				        ContactDetails userInfo = card.getPhoto();
			            
				        values = new ContentValues();
				        // This id is the same computeId value written to the card's user_id above,
				        // which links the card row to this row.
				        values.put("id", userInfo.computeId());
				        values.put("name", userInfo.getCompany());
				        values.put("org", userInfo.getGivenName());
				        values.put("job", userInfo.getFamilyName());
				        values.put("picture", userInfo.getTitle());
				        values.put("cert", userInfo.getSortKey());
				        values.put("cert_type", userInfo.getRankValue());
				        values.put("vip", userInfo.getDisplayOrder());
				        values.put("account", (long) accountId);
			            
				        operations.add(builder.withValues(values).build());
		            }
				}
	    	}
			
			// One list covers every card, so a large sync can exceed 200 operations and be split
			// across chunks.
			applyInBatches(this.context, operations);
		}
		
		return true;
	}
	
    /**
     * Fills the three columns shared by card and field rows: the account, the stored id as
     * cursor_id, and the computed id. Callers overwrite id when they need a different key.
     */
    private static ContentValues buildBaseValues(IdentifiedEntity cardItem, long accountId) {
        ContentValues values = new ContentValues();
        
        values.put("account", accountId);
        values.put("cursor_id", cardItem.getStoredId());
        values.put("id", cardItem.computeId());
        
        return values;
    }
}
