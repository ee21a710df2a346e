// Stand-in for com.tencent.aai (Tencent cloud speech recognition SDK, not served here): signs recognition requests.
package com.tencent.aai.auth;

public interface AbsCredentialProvider {
}
