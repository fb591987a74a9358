package com.example.basebusinisslib.http;

// A transport failure or an HTTP error status; code is the status, or -1 when there is none.
public class HttpError {
    public int code;
    public String message;

    public String getErrorMessage() {
        return message == null ? "" : message;
    }
}
