/*
 * Holds one birthday string and, when run in the background, passes it unchanged to
 * ApiRequests.setBirthday.
 */
package com.pa.manager.social;

/**
 * Background task that sends the stored birthday through ApiRequests.setBirthday and returns the
 * raw result.
 */
final class SetBirthdayTask extends CallbackTask
{
    final String birthday;

    SetBirthdayTask(ResponseCallback callback, String birthday)
    {
        super(callback);
        this.birthday = birthday;
    }

    protected ApiResult request(Void... params)
    {
        // No format check happens here; the string goes out exactly as the caller built it.
        return ApiRequests.setBirthday(birthday);
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The cast assumes the task is started with no arguments or a Void array.
        return request((Void[]) params);
    }
}
