/*
 * Holds one HTTP exchange: the request's type, flags, URL and body, and, once sent, the response
 * code, text, target file and raw bytes. HttpSender reads the URL, body, flags, file and bytes and
 * writes the code, text and sent byte count back into the same object. parseXml builds a parsed
 * tree from the response text and hands it back only when the tree builds with code 0 and the root
 * contains an "info" node, otherwise null.
 */
package com.quadebex.electroniccard;

import com.quadebex.net.request.RequestType;
import com.quadebex.tools.Iks;

import java.io.File;

public final class HttpRequest {

    /** http request information
     */
    private RequestType type;
    private int flags;
    private String url;
    private String body;

    /** http response information
     */
    private int responseCode;
    private String responseText;
    private File file;
    private byte[] bytes;

    /**
     * Running total, starting at 0, that HttpSender raises by the encoded body length and the
     * response text length.
     */
    private int sentBytes = 0;

    public HttpRequest(RequestType type, int flag) {
        this.type = type;
        this.flags = flag;
    }

    public HttpRequest(Iks parser, RequestType type, int flag) {
        this.type = type;
        this.flags = flag;
    }

    public RequestType getType() {
        return type;
    }

    public boolean hasFlag(int flagD) {
        return (this.flags & 256) > 0;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return this.body;
    }

    public void addSentBytes(int increment) {
        this.sentBytes += increment;
    }

    public void setResponseCode(int code) {
        this.responseCode = code;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

    public void setResponseText(String text) {
        this.responseText = text;
    }

    public String getResponseText() {
        // Returns "" rather than null, so HttpSender can take its length and parseXml can parse it
        // before any response text is set.
        return this.responseText == null ? "" : this.responseText;
    }

    public void setFile(String path) {
        this.file = new File(path);
        // Creates missing parent directories so a later FileOutputStream on this path can open;
        // the file itself is not created here.
        if(!this.file.exists() && this.file.getParentFile() != null) {
            this.file.getParentFile().mkdirs();
        }
    }

    public File getFile() {
        return this.file;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    public Iks parseXml() {
        Iks parser = new Iks();
        if(parser.tree(getResponseText()) != 0) {
            return null;
        }

        // find returning 0 means the node is absent, so a tree without "info" counts as a failed
        // parse.
        if(parser.find(parser.root(), "info") == 0) {
            return null;
        }
        return parser;
    }
}
