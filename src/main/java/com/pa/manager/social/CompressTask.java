/*
 * Runs image compression off the main thread: doInBackground calls compressToFile, then
 * onPostExecute posts the save path to the caller's Handler only when it succeeded.
 */
package com.pa.manager.social;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

final class CompressTask extends AsyncTask<Void, Void, Boolean> {
    final Context context;
    final Uri uri;
    final String filePath;
    final Handler resultHandler;

    CompressTask(Context context, Uri uri, String filePath, Handler resultHandler) {
        this.context = context;
        this.uri = uri;
        this.filePath = filePath;
        this.resultHandler = resultHandler;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return ImageCompressor.compressToFile(context, uri, filePath);
    }

    @Override
    protected void onPostExecute(Boolean succeed) {
        super.onPostExecute(succeed);
        // On failure nothing is posted. msg.obj carries filePath exactly as the caller passed it,
        // not the path compressToFile resolves through FileUtils.
        if (succeed) {
            Message msg = new Message();
            msg.obj = filePath;
            resultHandler.sendMessage(msg);
        }
    }
}
