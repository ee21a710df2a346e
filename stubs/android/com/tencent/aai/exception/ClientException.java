// Stand-in for com.tencent.aai (Tencent cloud speech recognition SDK, not served here): an error on the device side.
package com.tencent.aai.exception;

public class ClientException extends Exception {
    private final int code;

    public ClientException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "ClientException{code=" + code + ", message=" + getMessage() + "}";
    }
}
