/*
 * Measures upload throughput by POSTing a fixed zero-filled buffer to the given URL over and over
 * for about three seconds. Each completed request adds its kilobytes to the shared counter
 * HttpUploadUtil.uploadedKByte.
 */
package lx.travel.live.utils;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class HandlerUpload extends Thread {
    URL url;

    public HandlerUpload(URL url) {
        this.url = url;
    }

    @Override
    public void run() {
        HttpURLConnection httpUrlConnection = null;
        byte[] uploadBytes = new byte[500 * 1024];
        long startTime = System.currentTimeMillis();
        while (true) {    //这里根据线速判断时间，3秒以后跳出
            try {
                httpUrlConnection =  (HttpURLConnection)url.openConnection();
                httpUrlConnection.setDoOutput(true);
                httpUrlConnection.setRequestMethod("POST");
                httpUrlConnection.setRequestProperty("Connection", "Keep-Alive");
                DataOutputStream dos = new DataOutputStream(httpUrlConnection.getOutputStream());
                dos.write(uploadBytes,0, uploadBytes.length);
                dos.flush();
                // Waits for the server's response, so the bytes are counted only after the server
                // has taken the whole body.
                httpUrlConnection.getResponseCode();
                HttpUploadUtil.uploadedKByte +=(int)(uploadBytes.length/1024.0);
                long endTime = System.currentTimeMillis();
                dos.close();
                httpUrlConnection.disconnect();
                // Checked only after a full request, with integer seconds: 2999 ms gives 2 and the
                // loop goes on, while 3000 ms or more ends it.
                if((endTime-startTime)/1000 >= 3) break;
            } catch (Exception e) {
                e.printStackTrace();
                if (httpUrlConnection != null) httpUrlConnection.disconnect();
                // Failed attempts retry at once until three seconds have passed, and are not
                // counted.
                if ((System.currentTimeMillis() - startTime) / 1000 >= 3) break;
            }
        }
    }
}
