/*
 * Downloads the file named by the intent's "url" extra into the external storage root and reports
 * progress through the "receiver" ResultReceiver extra. onHandleIntent connects and follows at
 * most one 302 redirect. It then picks a file name from Content-Disposition or the URL path,
 * checks that name with resolveTargetPath, and streams the body to disk in chunks of up to 2048
 * bytes. Every report uses result code 8344 with a "progress" int: partial percentages while
 * reading, 100 plus a "path" name on success, and -1 on any IOException.
 */
package com.welderia.imo.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.os.ResultReceiver;

import com.welderia.imo.helper.BasicHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

public class DownloadService extends IntentService {

    public DownloadService() {
        // The name passed to IntentService labels its worker thread, where intents are handled one
        // at a time.
        super("DownloadService");
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra("url");
        final ResultReceiver receiver = intent.getParcelableExtra("receiver");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.connect();
            int code = conn.getResponseCode();
            // A 200 streams the body directly and a 302 goes to the next branch. Any other code
            // becomes an IOException, so the catch reports -1.
            if (code == 200) {
                int contentLength = conn.getContentLength();
                String disposition = conn.getHeaderField("Content-Disposition");
                String fileName;
                // Takes everything after "filename=", URL-decodes it, then strips double quotes,
                // so attachment; filename="app.apk" yields app.apk. Without a filename in the
                // header, the text after the last "/" of the URL's file part is used, and a URL
                // ending in "/" gives an empty name.
                if (disposition != null && disposition.indexOf("filename=") >= 0) {
                    fileName = disposition.substring(disposition.indexOf("filename=") + 9);
                    fileName = URLDecoder.decode(fileName, "UTF-8");
                    fileName = fileName.replaceAll("\"", "");
                } else {
                    String filePath = conn.getURL().getFile();
                    fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                }
                // Throws IOException for names that escape the storage root, which the outer catch
                // turns into a -1 report before any file is touched.
                String filePath = resolveTargetPath(fileName);
                // Removes any earlier file at the target path before writing the new copy.
                if (BasicHelper.checkFileExist(filePath)) {
                    File file = new File(filePath);
                    file.delete();
                }
                byte buf[] = new byte[2048];
                long count = 0;
                InputStream is = conn.getInputStream();
                OutputStream fos = null;
                try {
                    fos = new FileOutputStream(filePath);
                    int numRead;
                    while ((numRead = is.read(buf)) != -1) {
                        count += numRead;
                        // Partial progress is sent only while the total is known and not yet
                        // reached, so 100 can only come from the separate report after the loop.
                        // With contentLength 10000, the first 2048-byte read gives 2048*100/10000
                        // = 20; the long count keeps the multiplication from overflowing on large
                        // files.
                        if (contentLength > 0 && count < contentLength) {
                            Bundle resultData = new Bundle();
                            final int progress = (int) (count * 100 / contentLength);
                            resultData.putInt("progress", progress);
                            receiver.send(8344, resultData);
                        }
                        fos.write(buf, 0, numRead);
                    }
                    fos.flush();
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                    is.close();
                }
                Bundle resultData = new Bundle();
                resultData.putInt("progress", 100);
                // The "path" value is the bare file name, not the full storage path.
                resultData.putString("path", fileName);
                receiver.send(8344, resultData);
            } else if (code == 302) {
                // Follow the redirect once with a new connection
                String filePath = conn.getHeaderField("Location");
                // This second connection replaces conn, so the outer finally disconnects it;
                // getResponseCode opens the connection without an explicit connect call.
                conn = (HttpURLConnection) new URL(filePath).openConnection();
                int code2 = conn.getResponseCode();
                // A further redirect or any non-200 answer here is not followed and ends as an
                // IOException.
                if (code2 == 200) {
                    int contentLength = conn.getContentLength();
                    String disposition = conn.getHeaderField("Content-Disposition");
                    String fileName;
                    if (disposition != null && disposition.indexOf("filename=") >= 0) {
                        fileName = disposition.substring(disposition.indexOf("filename=") + 9);
                        fileName = URLDecoder.decode(fileName, "UTF-8");
                        fileName = fileName.replaceAll("\"", "");
                    } else {
                        String file = conn.getURL().getFile();
                        fileName = file.substring(file.lastIndexOf("/") + 1);
                    }
                    String file = resolveTargetPath(fileName);
                    if (BasicHelper.checkFileExist(file)) {
                        File fileCheck = new File(file);
                        fileCheck.delete();
                    }
                    byte[] buf = new byte[2048];
                    long count = 0;
                    int numRead;
                    InputStream is = conn.getInputStream();
                    OutputStream os = null;
                    try {
                        os = new FileOutputStream(file);
                        while ((numRead = is.read(buf)) != -1) {
                            count += numRead;
                            if (contentLength > 0 && count < contentLength) {
                                Bundle resultData = new Bundle();
                                int progress = (int) (count * 100 / contentLength);
                                resultData.putInt("progress", progress);
                                receiver.send(8344, resultData);
                            }
                            os.write(buf, 0, numRead);
                        }
                        os.flush();
                    } finally {
                        if (os != null) {
                            os.close();
                        }
                        is.close();
                    }
                    Bundle resultData = new Bundle();
                    resultData.putInt("progress", 100);
                    resultData.putString("path", fileName);
                    receiver.send(8344, resultData);
                } else {
                    throw new IOException("HTTP " + code2);
                }
            } else {
                throw new IOException("HTTP " + code);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A progress of -1 tells the receiver that the download failed.
            Bundle resultData = new Bundle();
            resultData.putInt("progress", -1);
            receiver.send(8344, resultData);
        } finally {
            // Disconnects whichever connection conn holds last, including when an exception was
            // thrown.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Canonicalises both the storage root and root/fileName and requires the result to lie
     * strictly inside the root, so "../x.apk" is rejected, and so is an empty name, which resolves
     * to the root itself. The returned path joins the uncanonicalised root with the name as given.
     */
    private static String resolveTargetPath(String fileName) throws IOException {
        File base = Environment.getExternalStorageDirectory();
        String basePath = base.getCanonicalPath();
        String targetPath = new File(base, fileName).getCanonicalPath();
        if (!targetPath.startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + fileName);
        }
        return base.getPath() + "/" + fileName;
    }
}
