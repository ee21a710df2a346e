// Stand-in for com.tencent.aai (Tencent cloud speech recognition SDK, not served here): an error reported by the recognition service.
package com.tencent.aai.exception;

public class ServerException extends Exception {
    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "ServerException{code=" + code + ", message=" + getMessage() + "}";
    }
}
