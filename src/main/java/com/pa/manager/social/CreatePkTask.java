/*
 * Starts a PK for the given id and PkCycle in the background and returns the server's ApiResult
 * unchanged, with no cache update.
 */
package com.pa.manager.social;

/**
 * Background task that sends an id and a PkCycle to ApiRequests.createPk.
 */
final class CreatePkTask extends CallbackTask
{
    final long id;
    final PkCycle filter;

    CreatePkTask(ResponseCallback callback, long id, PkCycle filter)
    {
        super(callback);
        this.id = id;
        this.filter = filter;
    }

    protected ApiResult request(Void... params)
    {
        return ApiRequests.createPk(id, filter);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // Arguments are ignored; both inputs come from the constructor fields.
        return request((Void[]) params);
    }
}
