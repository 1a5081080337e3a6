package com.qiniu.android.storage;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Stand-in for the Qiniu upload SDK (it only talks to Qiniu's cloud): put refuses an empty token,
 * else stores the file under its key in the folder named by the system property "qiniu.dir"
 * (default java.io.tmpdir/qiniu) and answers {key, hash, w, h} (w and h from the image's bounds,
 * hash Qiniu's etag of the content) through the handler on the main thread.
 */
public class UploadManager {
    private static final int BLOCK = 4 * 1024 * 1024;

    public UploadManager(Configuration config) {
    }

    public void put(final File file, final String key, final String token, final UpCompletionHandler handler,
                    UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject res = null;
                if (token == null || token.isEmpty()) {
                    info = new ResponseInfo(ResponseInfo.InvalidToken, "invalid token");
                } else if (file == null || !file.isFile()) {
                    info = new ResponseInfo(ResponseInfo.InvalidFile, "file not found");
                } else {
                    try {
                        File dir = dir();
                        dir.mkdirs();
                        String hash = copyAndHash(file, new File(dir, key));
                        BitmapFactory.Options bounds = new BitmapFactory.Options();
                        bounds.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(file.getPath(), bounds);
                        res = new JSONObject();
                        res.put("key", key);
                        res.put("hash", hash);
                        res.put("w", bounds.outWidth);
                        res.put("h", bounds.outHeight);
                        info = new ResponseInfo(200, null);
                    } catch (Exception e) {
                        info = new ResponseInfo(ResponseInfo.InvalidFile, e.toString());
                    }
                }
                final ResponseInfo answer = info;
                final JSONObject response = res;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, answer, response);
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the file and gives Qiniu's etag: the url-safe Base64 of 0x16 and the SHA-1 of a
     * content of at most 4 MiB, or of 0x96 and the SHA-1 of the 4 MiB blocks' SHA-1s.
     */
    private static String copyAndHash(File from, File to) throws Exception {
        MessageDigest blocks = MessageDigest.getInstance("SHA-1");
        byte[] last = null;
        int count = 0;
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buf = new byte[BLOCK];
            int n;
            while ((n = readBlock(in, buf)) > 0) {
                out.write(buf, 0, n);
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
                sha1.update(buf, 0, n);
                last = sha1.digest();
                blocks.update(last);
                count++;
            }
        } finally {
            in.close();
            out.close();
        }
        if (last == null) {
            last = MessageDigest.getInstance("SHA-1").digest();
        }
        byte[] tag = new byte[21];
        tag[0] = (byte) (count > 1 ? 0x96 : 0x16);
        System.arraycopy(count > 1 ? blocks.digest() : last, 0, tag, 1, 20);
        return Base64.encodeToString(tag, Base64.URL_SAFE | Base64.NO_WRAP);
    }

    private static int readBlock(InputStream in, byte[] buf) throws IOException {
        int total = 0;
        int n;
        while (total < buf.length && (n = in.read(buf, total, buf.length - total)) > 0) {
            total += n;
        }
        return total;
    }

    /** The folder uploads are stored in: system property "qiniu.dir", else java.io.tmpdir/qiniu. */
    public static File dir() {
        return new File(System.getProperty("qiniu.dir", new File(System.getProperty("java.io.tmpdir"), "qiniu").getPath()));
    }
}
