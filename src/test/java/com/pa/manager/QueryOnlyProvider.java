/*
 * Gives tests a ContentProvider base whose writes change nothing and report zero rows or a null
 * Uri, so a subclass supplies only query. onCreate returns true, so the provider counts as started
 * once it is registered.
 */
package com.pa.manager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/** A device provider that tests only read from: every write does nothing. */
public abstract class QueryOnlyProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
