/*
 * Builds the whole multipart body in memory for a Volley request under one fixed boundary. getBody
 * writes the text parts first, then one binary part per file, all under the same field name, and
 * ends with the closing delimiter. The server's reply takes the same parse path as MapRequest, and
 * listener receives it on delivery.
 */
package com.library.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.library.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Posts a multipart/form-data body: each param as a text field, then each file under the field
 * name key. The reply becomes a JsonResult as in MapRequest.
 */
public class FileRequest extends Request<JsonResult> {
    private static final String BOUNDARY = "----LibraryFileRequestBoundary";

    private final RequestResponse listener;
    private final String key;
    private final List<File> files;
    private final Map<String, String> params;

    public FileRequest(int method, String url, Response.ErrorListener errorListener, RequestResponse listener, String key, File file, Map<String, String> params) {
        this(method, url, errorListener, listener, key, Collections.singletonList(file), params);
    }

    public FileRequest(int method, String url, Response.ErrorListener errorListener, RequestResponse listener, String key, List<File> files, Map<String, String> params) {
        super(method, url, errorListener);
        this.listener = listener;
        this.key = key;
        // A copy, so changing the caller's list after construction does not change the body. The
        // one-file constructor passes a single-element list here.
        this.files = new ArrayList<>(files);
        this.params = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // With null params the body holds only the file parts.
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(out, "--" + BOUNDARY + "\r\n");
                    write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n");
                    write(out, "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
                    // Each part ends with CRLF before the next boundary line. The value goes in as
                    // raw text.
                    write(out, entry.getValue() + "\r\n");
                }
            }
            for (File file : files) {
                write(out, "--" + BOUNDARY + "\r\n");
                write(out, "Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + file.getName() + "\"\r\n");
                write(out, "Content-Type: application/octet-stream\r\n\r\n");
                byte[] data = FileUtil.File2byte(file.getPath());
                // File2byte returns null for an unreadable file. That becomes an
                // IllegalStateException below, so no body is sent without the file.
                if (data == null) {
                    throw new IOException("cannot read " + file);
                }
                out.write(data);
                write(out, "\r\n");
            }
            // The closing delimiter is the boundary with a trailing "--".
            write(out, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            throw new IllegalStateException("cannot read upload file", e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        // UTF-8 matches the charset declared on the text parts and also covers non-ASCII names.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<JsonResult> parseNetworkResponse(NetworkResponse response) {
        return MapRequest.toJsonResult(response);
    }

    @Override
    protected void deliverResponse(JsonResult response) {
        listener.onResponse(response);
    }
}
