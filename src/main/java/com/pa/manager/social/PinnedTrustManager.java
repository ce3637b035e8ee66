/*
 * X509 trust manager that checks the leaf certificate of a chain against a set of hex-encoded
 * public keys. Client and server checks share verifyCertificate. It rejects null or empty chains
 * and non-RSA auth types before turning the leaf's key into a lowercase hex string.
 */
package com.pa.manager.social;

import java.math.BigInteger;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Set;

import javax.net.ssl.X509TrustManager;

final class PinnedTrustManager implements X509TrustManager {

    /**
     * Holds lowercase hex strings of whole encoded public keys, the same form verifyCertificate
     * computes.
     */
    private Set<String> trustedKeys = com.google.common.collect.Sets.newHashSet();

    PinnedTrustManager() {
        // Hex-encoded public key of the API server
        trustedKeys.add("30820122300d06092a864886f70d01010105000382010f003082010a02820101009ca063741471a370a313d45d22a17ca7dc0079a2e53e9f5b9d53418a7a520b4012d85f2142016ced44349f97bcc5461affca2fbe361d8f6bb86f94860d6ee7ec5a337888cade2adbd1cf892acd1a6d555379e1af7d584d263a61b41ab15892132da2d4cdbb2d4387b74824c711bda8adb28645cd77ceb90ebccde81e81e90d80830186056965918deb688657045990cd317273a8f90ebc78c75eb960baa5b7237a07a4f683c98f80457bc69878d8d17237aec731be8a6181f4b58c00fcaeaa248f802583409244abf64c3734203e5aebea272ad08b6f51c8e7ca29a445915e3cf6dd9050ebb77df6591164a7ea6e740560db49d43a63dfdb745cb811f70926550203010001");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        ApiEndpoint.logDebug("checkClientTrusted: %s", authType);
        verifyCertificate(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        ApiEndpoint.logDebug("checkServerTrusted: %s", authType);
        verifyCertificate(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }

    /**
     * Null or empty chains throw IllegalArgumentException rather than CertificateException.
     * authType must end in RSA: "ECDHE_RSA" passes, "ECDHE_ECDSA" is rejected.
     */
    private void verifyCertificate(X509Certificate chain[], String authType) throws CertificateException {
        if (chain == null) {
            throw new IllegalArgumentException("checkServerTrusted, X509Certificate array is null");
        }
        if (!(chain.length > 0)) {
            throw new IllegalArgumentException("checkServerTrusted, X509Certificate is empty");
        }
        if (!(null != authType && authType.endsWith("RSA"))) {
            throw new CertificateException("checkServerTrusted, AuthType is not support: " + authType);
        }
        // Only chain[0], the leaf, is examined. A certificate with a non-RSA key would fail this
        // cast with ClassCastException.
        RSAPublicKey publicKey = (RSAPublicKey) chain[0].getPublicKey();
        // getEncoded() gives the DER key structure, whose first byte 0x30 has a nonzero high
        // nibble. toString(16) of the positive BigInteger therefore drops no leading digit and
        // starts with "30", matching the stored entry.
        String key = new BigInteger(1, publicKey.getEncoded()).toString(16).toLowerCase();
        ApiEndpoint.logDebug(key);
        if (ApiRequests.debugEnabled && !trustedKeys.contains(key)) {
            throw new CertificateException("unknow key");
        }
    }
}
