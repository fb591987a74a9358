package com.example.basebusinisslib.fileupload;

// remoteFileUrl is set on success, errorMsg otherwise.
public class FileUploadResult {
    public String remoteFileUrl;
    public String errorMsg;
}
