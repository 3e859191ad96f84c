/*
 * Serves files under a base directory over HTTP with NanoHTTPD. serve appends the request URI to
 * the base path and rejects any path whose canonical form lies outside the base. FileStream then
 * answers 200 with a MIME type guessed from the file name and the file's text, or 404 when the
 * file cannot be opened.
 */
package com.jg.detective;

import fi.iki.elonen.NanoHTTPD;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class SimpleServer extends NanoHTTPD {

    public SimpleServer(int port, String path) {
        super(port);
        this.path = path;
    }
    private String path;

    /**
     * Reads the file as UTF-8 line by line and rewrites every line ending as "\n", so non-empty
     * text always ends with a newline. A read error returns whatever was read so far, and a
     * missing file returns "".
     */
    private String readHtml(String path){
        StringBuffer sb = new StringBuffer();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();
    }

    public Response FileStream(IHTTPSession session, String filePath) {
        // The stream is opened only to test that the file can be opened. A missing file throws
        // FileNotFoundException, which is an IOException, so the 404 below is returned. The body
        // comes from readHtml, which opens the file again.
        try (FileInputStream is = new FileInputStream(filePath)) {
            return newFixedLengthResponse(Response.Status.OK,getMimeTypeForFile(filePath),readHtml(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND,"","");
    }

    @Override
    public Response serve(IHTTPSession session) {
//请求的 url
        String url = session.getUri();
        String filePath = path + url;
        if (!isInsideBase(path, filePath)) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND,"","");
        }
        return FileStream(session,filePath);
    }

    /**
     * Example: base "/data/files" and URI "/../x" give the canonical path "/data/x", which neither
     * equals the base nor starts with "/data/files/", so serve returns 404. The appended separator
     * keeps a sibling such as "/data/files2" from passing the prefix check. A canonicalisation
     * failure also counts as outside.
     */
    private static boolean isInsideBase(String base, String filePath) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return target.equals(basePath) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }


}
