// Stand-in for Realm's RealmObject (Realm needs native code and a Gradle plug-in, so it can't be had here).
package io.realm;

/** Base of the classes kept in a Realm. */
public abstract class RealmObject {
}
