/*
 * Base for the sync requests that SyncManager queues. Subclasses build lists of
 * ContentProviderOperation in perform and pass them to applyInBatches, which sends them to the
 * "com.quadebex" provider authority in fixed-size chunks.
 */
package com.quadebex.account;

import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.os.SystemClock;

import com.net.queue.Request;
import com.net.queue.ResponseListener;

import java.util.ArrayList;

abstract class BatchTask extends Request {
	public BatchTask(ResponseListener listener) {
		super(listener);
	}

	// Applies the operations in chunks of 200, pausing briefly between chunks
	protected static void applyInBatches(Context context,
			ArrayList operations) {
        try {
	        int totalCount = operations.size();
	        Integer startIndex = 0;
	        int operationCount;
	        
	        ArrayList operationsList;
	        
	        Integer index;
	        
	        while(startIndex < totalCount) {
	        	operationsList = new ArrayList();
	        	
				// Example: 450 operations give the chunks 0–199, 200–399 and 400–449. Taking the
				// min with totalCount keeps the last chunk within the list.
				operationCount = Math.min(totalCount, startIndex + 200);
				
				for (index = startIndex; index < operationCount; index ++) {
					operationsList.add(operations.get(index));
				}
	
		        // Each chunk is a separate applyBatch call, so a failure in a later chunk leaves
		        // the earlier chunks applied. Checked provider exceptions are rethrown as
		        // RuntimeException.
		        context.getContentResolver()
		            	.applyBatch("com.quadebex", operationsList);
		            
		        startIndex += 200;
		            
		        if(startIndex < totalCount) {
		        	// The 10 ms pause happens only between chunks, never after the last one.
		        	SystemClock.sleep(10);
		        }
	        }
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		} catch (OperationApplicationException e) {
			throw new RuntimeException(e);
		}
	}
}
