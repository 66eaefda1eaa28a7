/*
 * Streams an HTTP GET response into a local file, either replacing or extending it, and reports
 * progress to an optional listener in roughly ten-percent steps. download copies the body in
 * 1024-byte chunks and calls downloading with a percent of the declared content length. It calls
 * downloaded once a read returns no bytes, then closes the streams and connection in the finally
 * block and rethrows any error to the caller.
 */
package com.talvelio.bproject.shop.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil {

    private static final String TAG = LogUtil.makeLogTag("BProject.shop", DownloadUtil.class);


    private static final int DATA_BUFFER = 1024;
    /**
     * Applied only as the read timeout; no connect timeout is set on the connection.
     */
    private static final int READ_TIMEOUT = 5000;

    public static interface DownloadListener {
        void downloading(int percent);
        void downloaded();
    }

    public static void download(String urlStr, File dest, boolean append, DownloadListener downloadListener) throws Exception {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        HttpURLConnection connection = null;

        int downloadCount = 0;
        int count = 0;

        if (!append && dest.exists() && dest.isFile()) {
            dest.delete();
        }
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            int length = connection.getContentLength();
            inputStream = connection.getInputStream();
            fileOutputStream = new FileOutputStream(dest, append);
            byte[] buf = new byte[DATA_BUFFER];
            int percent;
            do {
                int numread = inputStream.read(buf);
                count += numread;

                // downloadCount holds the last reported step, and the first read always reports.
                // After that, a report needs the percent minus ten to exceed that step. With
                // length 10000, the first read sets it to 10, the next report comes at 2100 bytes
                // (21 percent), then at 3100, and so on.
                if (downloadListener != null && (downloadCount == 0 || (int) (count * 100L / length -10) > downloadCount)) {
                    downloadCount += 10;
                    // 如果服务器动态生成下载内容，content-length 可能为-1，无法跟本次下载总量对比
                    percent = (int)((float) count / (float) length * 100);
                    downloadListener.downloading(percent);
                }

                // The end-of-stream check runs after the progress check, so downloaded fires once,
                // just before leaving the loop.
                if (numread <= 0) {
                    if (downloadListener != null) {
                        downloadListener.downloaded();
                    }
                    break;
                }
                fileOutputStream.write(buf, 0, numread);
            } while (true);
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (fileOutputStream != null)
                    fileOutputStream.close();
                if (inputStream != null)
                    inputStream.close();
                if (connection != null)
                    connection.disconnect();
            } catch (IOException e) {
                LogUtil.e(TAG, "" + e.getMessage());
            }
        }
    }
}
