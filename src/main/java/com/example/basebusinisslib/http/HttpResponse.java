package com.example.basebusinisslib.http;

// The server's answer {"code":0,"message":"","data":{...}}; body is the data as JSON text.
public class HttpResponse {
    public int code;
    public String message;
    public String body;
}
