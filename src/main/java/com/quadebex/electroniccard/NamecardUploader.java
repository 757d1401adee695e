package com.quadebex.electroniccard;

import android.content.Context;

import com.quadebex.account.ActivityStack;
import com.quadebex.account.CardCache;
import com.quadebex.activity.TodayUsageActivity;
import com.quadebex.activity.group.UsageLimitHelper;
import com.quadebex.data.Record;
import com.quadebex.data.RecordList;
import com.quadebex.net.request.BaseRequest;
import com.quadebex.net.request.RequestType;
import com.quadebex.net.request.UploadNamecardRequest;
import com.quadebex.tools.SystemUtils;

import java.io.File;
import java.util.ArrayList;

/** Queues name card uploads and sends them one at a time.
 */
public final class NamecardUploader implements HttpListener {

    // http upload manager
    private HttpClient sender;
    /**
     * True from the moment an upload is handed to the sender until its reply arrives or a retry's
     * send fails, or until uploadNext finds nothing queued. It keeps a second upload from starting
     * while one is running.
     */
    private boolean busy;
    private RecordList store;
    private Record currentItem;

    // context and notification
    private Context context;
    /**
     * Today's remaining count from the last successful reply. It starts at 1 so resumeIfIdle can
     * upload before any reply, and resumeIfIdle stays idle once this is zero or lower.
     */
    private int lastStatus;
    private UploadCallback listener;

    // session holding the card store
    private CardCache session;

    private int retryCount;
    private int addedCount;

    /**
     * busy is still false here, so the queue starts draining right away. Unlike enqueue, there is
     * no network check first. session must be non-null.
     */
    public NamecardUploader(CardCache session, Context context) {
        this.context = context;
        lastStatus = 1;
        successStreak = 0;
        busy = false;

        sender = HttpClient.getInstance(this.context);

        store = session.getFileCache();
        this.session = session;

        if(!this.busy) {
            this.uploadNext();
        }
    }

    public void reset() {
        this.sender.removeListener(this);
        this.lastStatus = 1;
        this.successStreak = 0;
    }

    public void setListener(UploadCallback listener) {
        this.listener = listener;
    }

    /**
     * Stores a new record and starts uploading when idle and online.
     *
     * @param path      local file path to upload
     * @param name      title of the record
     * @param note      subtitle of the record
     * @param createdAt created at
     * @param checked   checked flag of the record
     */
    public void enqueue(String path, String name, String note, long createdAt, boolean checked) {
        Record record = new Record(path, createdAt);
        record.setTitles(name, note);
        record.setChecked(checked);

        this.addedCount++;

        boolean isOnGprs = SystemUtils.isNetworkConnected(this.context);

        // insert this item into the store
        store.addItem(record);

        // While an upload runs, the new record only waits in the store. uploadNext picks it up
        // after the current reply.
        if(!this.busy && isOnGprs) {
            this.busy = true;
            this.uploadNext();
        }
    }

    public Record getItem(long id) {
        if(store != null) {
            return store.findById(id);
        }
        return null;
    }

    /**
     * When offline or busy, the record is only saved with mode 1 and is not sent now.
     */
    public void retryItem(long id) {
        boolean isOnGprs = SystemUtils.isNetworkConnected(this.context);

        if(!this.busy && isOnGprs) {
            // item exists. Upload it directly
            this.currentItem = store.findOrLoadById(id);
            // Mode 4 (uploading) is saved before sending so the store shows the upload in
            // progress.
            this.currentItem.mode = 4;
            this.store.updateItem(this.currentItem);

            this.busy = true;

            try {
                // A retry always sends false for the checked flag, whatever the record holds.
                if(!this.sender.uploadCardPhoto(this.currentItem.label, this.currentItem.getTitle(), this.currentItem.getSubtitle(), this.currentItem.getCreatedAt(), false, this)) {
                    // failed upload. set to ready
                    this.currentItem.mode = 3;
                    this.store.updateItem(this.currentItem);
                    this.busy = false;
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();

                // failed upload. set to ready
                this.currentItem.mode = 3;
                this.store.updateItem(this.currentItem);
                this.busy = false;
            }
        }
        else {
            Record rec = store.findOrLoadById(id);
            rec.mode = 1;
            this.store.updateItem(rec);
        }
    }

    /**
     * Retry all failed cards.
     */
    public void retryFailed() {
        ArrayList<Record> list = this.store.mergeItems();

        ArrayList<Record> readyList = new ArrayList<Record>();
        for(Record record : list) {
            if(record.mode == 3) {
                readyList.add(record);
            }
        }

        // Once a record is sent, busy stays true. Every later record in the list therefore
        // takes the else branch and is marked mode 1 instead of being sent.
        for(int i=0; i<readyList.size(); i++) {
            boolean isOnGprs = SystemUtils.isNetworkConnected(this.context);

            if(!this.busy && isOnGprs) {
                // item exists. Upload it directly
                this.currentItem = readyList.get(i);
                this.currentItem.mode = 4;
                this.store.updateItem(this.currentItem);

                this.busy = true;

                try {
                    if(!this.sender.uploadCardPhoto(this.currentItem.label, this.currentItem.getTitle(), this.currentItem.getSubtitle(), this.currentItem.getCreatedAt(), false, this)) {
                        // failed upload. set to ready
                        this.currentItem.mode = 3;
                        this.store.updateItem(this.currentItem);
                        this.busy = false;
                    }
                }
                catch(Exception ex) {
                    ex.printStackTrace();

                    // failed upload. set to ready
                    this.currentItem.mode = 3;
                    this.store.updateItem(this.currentItem);
                    this.busy = false;
                }
            }
            else {
                Record rec = readyList.get(i);
                rec.mode = 1;
                this.store.updateItem(rec);
            }
        }
    }

    /**
     * Resume uploading when idle, online and items are waiting.
     */
    public void resumeIfIdle() {
        boolean isOnGprs = SystemUtils.isNetworkConnected(this.context);

        // findPrimary must return a record, and the server must not have reported zero uploads
        // left today.
        if(!this.busy && isOnGprs && store.findPrimary()!=null && this.lastStatus > 0) {
            this.uploadNext();
        }
    }

    /** Upload next namecard in queue
     */
    private void uploadNext() {
        // The recursion below relies on findPrimary not returning a mode 3 record. Otherwise a
        // record that keeps failing would be retried again and again.
        this.currentItem = this.store.findPrimary();

        if(this.currentItem != null) {
            this.retryCount++;

            // upload this item to server
            this.currentItem.mode = 4; // uploading
            this.store.updateItem(this.currentItem);

            this.busy = true;

            try {
                if(!this.sender.uploadCardPhoto(this.currentItem.label, this.currentItem.getTitle(), this.currentItem.getSubtitle(), this.currentItem.getCreatedAt(), this.currentItem.isChecked(), this)) {
                    // failed upload. set to ready
                    this.currentItem.mode = 3;
                    this.store.updateItem(this.currentItem);

                    this.uploadNext();
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();

                // failed upload. set to ready
                this.currentItem.mode = 3;
                this.store.updateItem(this.currentItem);

                this.uploadNext();
            }
        }
        else {
            // Queue empty: clearing busy lets enqueue and resumeIfIdle start again later.
            this.busy = false;
        }
    }

    public int getPendingCount() {
        if(store == null) {
            return 0;
        }
        return store.countSpecial();
    }

    // The screens' names: findRecord for getItem, getCardCount for the cards not yet uploaded.
    public Record findRecord(long id) {
        return getItem(id);
    }

    public int getCardCount() {
        return getPendingCount();
    }

    public void deleteById(long id) {
        if(store != null) {
            store.deleteById(id);
        }
    }

    public int getDoneCount() {
        if(store == null) {
            return 0;
        }
        return store.countType1Or4();
    }

    public boolean isBusy() {
        return this.busy;
    }

    private int successStreak;

    public boolean isReady() {
        // True only after at least two successful uploads in a row for a China user, and only
        // while an upload is running. A success for any other user resets the streak.
        return successStreak > 1 && this.busy;
    }

    @Override
    public void onHttpStart(BaseRequest req) {
    }

    @Override
    public void onHttpResult(BaseRequest req) {
        if(req.getRequestType() == RequestType.QUADEBEX_UPLOAD_NAMECARD) {
            // busy is cleared before uploadNext below so the next record can start.
            this.busy = false;  // we finished network part

            if(req.isResultOk()) {
                if (SystemUtils.isChinaUser(this.context)) {
                    this.successStreak++;
                } else {
                    this.successStreak = 0;
                }

                UploadNamecardRequest r = (UploadNamecardRequest) req;
                this.lastStatus = r.getTodayRemain();

                // Card id 0: the local zip and its jpg are removed, and the record now points at
                // the server image with mode 2. Any other id: that card is deleted from the store
                // and from the session's failed cards.
                if(r.getCardId() == 0) {
                    // update this item into database. upload request was successful
                    if(this.currentItem != null) {
                        String path = this.currentItem.label;
                        String newPath = r.getImage();

                        // remove the uploaded zip and its jpg file
                        File zFile = new File(path);
                        zFile.delete();
                        // For example, "/cards/a.zip" becomes "/cards/a.jpg". Every ".zip" in the
                        // path is replaced.
                        String imagePath = path.replace(".zip", ".jpg");
                        final File imageFile = new File(imagePath);
                        if(imageFile.exists()) {
                            imageFile.delete();
                        }

                        // set new path to database entry
                        this.currentItem.label = newPath;
                        this.currentItem.mode = 2;

                        this.store.updateItem(this.currentItem);
                    }
                }
                else {
                    this.store.deleteById(r.getCardId());

                    this.session.deleteFailedCard(r.getCardId());
                }

                this.uploadNext();
            }
            else {
                // update this item into database. upload request was failed.
                if(this.currentItem != null) {
                    this.currentItem.mode = 3; // set to ready
                    this.store.updateItem(this.currentItem);
                }

                // On these limit codes uploadNext is not called, so busy stays false. The queue
                // waits for enqueue, a retry or resumeIfIdle.
                if(req.getResultCode() == 1305 || req.getResultCode() == 20301) {
                    // stop uploading when user reached the limit.

                    if (ActivityStack.getInstance().peek() != null) { // some activity is available
                        // show alert dialog here
                        Context current = ActivityStack.getInstance().peek();

                        if(!(current instanceof TodayUsageActivity)) {// currently not on TodayUsageActivity
                            try {
                                if (!UsageLimitHelper.checkUsageLimit(current)) {
                                    UsageLimitHelper.showLimitError(current, req.getErrorMessage());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                else {
                    this.uploadNext();
                }
            }

            // notify upload complete
            if(this.listener != null) {
                // Called after every upload reply, success or failure, after the next upload may
                // already have started.
                this.listener.onUploadFinished();
            }
        }
    }
}
