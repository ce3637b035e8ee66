/*
 * Sends the collection it was built with to ApiRequests.uploadContacts as one request and returns
 * the ApiResult from doInBackground.
 */
package com.pa.manager.social;

import java.util.Collection;

/**
 * Sends the whole ids collection to ApiRequests.uploadContacts in one call.
 */
final class UploadContactsTask extends CallbackTask
{
    final Collection ids;

    UploadContactsTask(ResponseCallback callback, Collection ids)
    {
        super(callback);
        // The collection is kept by reference, so whatever it holds when the task runs is what
        // gets sent.
        this.ids = ids;
    }

    protected ApiResult request(Void... params)
    {
        // Nothing is cached here.
        return ApiRequests.uploadContacts(ids);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return request((Void[]) params);
    }
}
