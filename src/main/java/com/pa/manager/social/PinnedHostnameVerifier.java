/*
 * Accepts a non-null host name only when it starts with a fixed address prefix or ends with a
 * fixed domain suffix.
 */
package com.pa.manager.social;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class PinnedHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String s, SSLSession sslSession) {
        ApiEndpoint.logDebug("hostnameVerifier: %s", s);
        return s != null && (s.startsWith("203.0.113.") || s.endsWith(".app-server.example"));
    }
}
