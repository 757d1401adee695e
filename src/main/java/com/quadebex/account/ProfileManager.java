/*
 * Holds the signed-in user's own contact card in memory for the profile screens. The singleton
 * loads the card once from ContactDao by the uid AccountManager reports. setCard and saveCard
 * write it back, and the three export methods convert it with ContactConverter and serialize it
 * with different writers. reset drops the instance, so the next getInstance reloads the card for
 * whatever uid is then current.
 */
package com.quadebex.account;

import android.content.Context;
import android.text.TextUtils;

import com.taltarel.contact.ParsedProfile;
import com.quadebex.R;
import com.quadebex.data.Contact2;
import com.quadebex.data.PostalAddress;
import com.quadebex.data.PropertyKind;
import com.quadebex.database.dao.ContactDao;
import com.quadebex.tools.ContactConverter;
import com.taltarel.parser.DefaultVCard30Writer;
import com.taltarel.parser.UidVCardWriter;
import com.taltarel.contact.text.PlainTextWriter;

import java.util.List;

public final class ProfileManager {

	private Context context;
    private ContactDao cardDatabase;
    
	/**
	 * Null when ContactDao has no contact for the uid; every getter and export checks for that.
	 */
	private Contact2 card;
	
	private PostalAddress profile;
	
	private static ProfileManager instance = null;

	public static ProfileManager getInstance(Context context) {
		if(instance == null) {
			instance = new ProfileManager(context);
		} 
		
		return instance;
	}

	private ProfileManager(Context context) {
		this.context = context;
		
		// The uid is read only here, so a change of account needs reset before the new owner's
		// card is seen.
		long uid = AccountManager.getInstance(this.context).getUid();
		
		cardDatabase = new ContactDao(context);
		card = cardDatabase.getContactById(uid);
	}

	public final long getOwnerId() {
		// Returns 0 when either the card or its details are missing.
		return (card != null && card.getDetails() != null) ? card.getDetails().computeId() : 0;
	}

	public final String getOwnerName() {
		return card != null ? card.getCompany() : "";
	}

	// 1 = empty, 2 = partly filled, 3 = complete
	public final int getCompleteness() {
		// Example: a name, an org entry and one email give 3; only an email gives 2; none of name,
		// org, email or mobile gives 1.
		if(card != null && card.getDetails() != null
				&& (!TextUtils.isEmpty(card.getDetails().getCompany())
						|| card.getPrimaryOrgEntry() != null
						|| card.getEmailEntries().size() != 0
						|| card.getMobileEntries().size() != 0)) {
			if(!TextUtils.isEmpty(card.getDetails().getCompany())
					&& card.getPrimaryOrgEntry() != null 
					&& (card.getEmailEntries().size() > 0
							|| card.getMobileEntries().size() > 0)) {
				return 3;
			} else {
				return 2;
			}
		} else {
			return 1;			
		}
	}

	public final boolean hasOwnerName() {
		return (card != null && card.getDetails() != null && !TextUtils.isEmpty(card.getDetails().getCompany()));
	}

    public final Contact2 getCard() {
        return card;
    }
    
    public final void setCard(Contact2 card) {
        this.card = card;
        cardDatabase.saveContact(this.card);
    }
    
    public final void saveCard() {
    	// Writes the object currently held, including any in-place edits made through getCard.
    	cardDatabase.saveContact(this.card);
    }

	public final List getFieldsByType(PropertyKind type) {
		return Contact2.createDefaultEntries(type, this.context);
	}

	public final String getFieldText(PropertyKind type) {
		return Contact2.getCategoryLabel(type, this.context);
	}

	public final String getAddressTitle() {
		return this.context.getResources().getString(R.string.profile_category_addr);
	}
	
	public final PostalAddress getEditingAddress() {
		return profile;
	}
	
	/**
	 * The address is only held here for the editing flow; setCard and saveCard do not store it.
	 */
	public final void setEditingAddress(PostalAddress profile) {
		this.profile = profile;
	}
	
    public static void reset() {
    	instance = null;
    }

	/**
	 * Each export returns "" when there is no card; otherwise it converts the card and hands it to
	 * that method's writer.
	 */
	public final String exportAsText() {
		if(card == null) {
			return "";
		}
		
		ParsedProfile card2 = ContactConverter.toCardFromProfile(this.context, this.card);
		
		DefaultVCard30Writer writer = new DefaultVCard30Writer();
		
		return writer.write(card2);
	}

	public final String exportAsVCard() {
		if(card == null) {
			return "";
		}
		
		ParsedProfile card2 = ContactConverter.toCardFromProfile(this.context, this.card);
		
		// The writer gets the card's id, which it uses as the vCard uid.
		UidVCardWriter writer = new UidVCardWriter(card.getId());
		
		return writer.write(card2);
	}

	public final String exportAsQrCode() {
		if(card == null) {
			return "";
		}
		
		ParsedProfile card2 = ContactConverter.toCardFromProfile(this.context, this.card);
		
		PlainTextWriter writer = new PlainTextWriter(this.context);
		
		return writer.write(card2);
	}
}
