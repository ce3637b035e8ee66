/*
 * A one-shot hook that BaseActivity calls at most once per start, and only for RESULT_OK, passing
 * the returned Intent.
 */
package com.pa.manager.application;

import android.content.Intent;

/**
 * Receives the data of a screen started by BaseActivity.startActivityWithCallback when it
 * returns RESULT_OK.
 */
public abstract class ActivityResultCallback {

    protected abstract void onResultOk(Intent data);
}
