// Stand-in for com.tencent.aai (Tencent cloud speech recognition SDK, not served here): the credential handed to the
// client; nothing is signed, as there is no service to sign for.
package com.tencent.aai.auth;

public class LocalCredentialProvider implements AbsCredentialProvider {
    public LocalCredentialProvider(String secretKey) {
    }
}
