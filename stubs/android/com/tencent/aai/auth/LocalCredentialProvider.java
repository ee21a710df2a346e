// Stand-in for com.tencent.aai (Tencent cloud speech recognition SDK, not served here): signs on the device with the secret key
// (Base64 of HMAC-SHA1 over the source text).
package com.tencent.aai.auth;

public class LocalCredentialProvider implements AbsCredentialProvider {
    public LocalCredentialProvider(String secretKey) {
    }
}
