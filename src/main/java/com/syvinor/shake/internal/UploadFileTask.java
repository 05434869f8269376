/*
 * Uploads one file in the background through the TicketRepository from ServiceLocator and deletes
 * the local copy once the upload response reports success; doInBackground delegates to deleteFile,
 * and onPostExecute to onUploaded.
 */
package com.syvinor.shake.internal;

import android.os.AsyncTask;

import java.io.File;

public class UploadFileTask extends AsyncTask<Void, Void, Boolean> {

    private final File file;

    public UploadFileTask(File file) {
        this.file = file;
    }

    /**
     * Returns FALSE when the file is null or missing, when no repository is available, when the
     * response is unsuccessful, or when the upload throws.
     */
    protected Boolean deleteFile(Void... args) {
        if (file != null && file.exists()) {
            try {
                TicketRepository reportStore = ServiceLocator.getChatRepositoryImpl();
                // The local file is only removed after a successful upload
                if (reportStore != null && reportStore.uploadAttachment(file).execute().isSuccessful()) {
                    file.delete();
                    return Boolean.TRUE;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Boolean.FALSE;
    }

    protected void onUploaded(Boolean isSuccess) {
        isSuccess.booleanValue();
    }

    @Override
    protected Boolean doInBackground(Void... args) {
        return this.deleteFile(args);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        this.onUploaded(success);
    }

}
