/*
 * Gives the account code a single entry point for sync jobs. Each public method wraps its
 * arguments in a request and adds it to one RequestQueue that is built with 1 and started in the
 * constructor. destroy stops that queue and clears the instance, so the next getInstance builds
 * and starts a fresh one.
 */
package com.quadebex.account;

import android.content.Context;

import com.net.queue.RequestQueue;
import com.net.queue.ResponseListener;

import java.util.List;
import java.util.Map;

public final class SyncManager {
    private RequestQueue worker;
    private Context context;
    private static SyncManager instance = null;

    public static SyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncManager(context);
        }

        return instance;
    }
    
    public static void destroy() {
    	if(instance != null) {
    		// The worker is stopped before the reference is dropped, so the old queue does not
    		// keep running beside a new one.
    		instance.worker.stop();
    	}
    	
        instance = null;
    }

    public final void refresh(ResponseListener listener) {
    	this.worker.add(new BitmapDecoder(this.context, listener));
    }
    
    /**
     * All three lists must be non-null, because CardProfileSync calls size on each.
     */
    public final void syncCards(List newCards, List updatedCards, List deletedIds, ResponseListener listener) {
    	this.worker.add(new CardProfileSync(this.context, newCards, updatedCards, deletedIds, listener));
    }
    
    public final void syncGroups(Map local, ResponseListener listener) {
    	// A null map is accepted; GroupTaskSync then deletes every stored group for the account.
    	this.worker.add(new GroupTaskSync(this.context, local, listener));
    }
    
    public final void syncCursors(int accountId, List properties, ResponseListener listener) {
    	this.worker.add(new CursorSync(this.context, accountId, properties, listener));
    }
    
    public final void syncDeletions(List newRecords, List updatedRecords, List deleteRecords, ResponseListener listener) {
    	this.worker.add(new RecordSync(this.context, newRecords, updatedRecords, deleteRecords, listener));
    }
    
    private SyncManager (Context context) {
    	this.worker = new RequestQueue(1);
    	
        this.context = context;
        // The queue is started only after the context is set, so queued requests always get a
        // non-null context.
        this.worker.start2();
    }
}
