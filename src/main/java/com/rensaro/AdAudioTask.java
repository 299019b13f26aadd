/*
 * Downloads the body at the URL passed as the first execute argument on a background thread, saves
 * it to app-private storage under a fixed file name, and hands an integer result code to the
 * controller on the UI thread. Only an HTTP 200 response writes data. A 404 and other statuses map
 * to their own codes. The finally block releases the connection and any streams that were opened.
 */
package com.rensaro;

import android.content.Context;
import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AdAudioTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Codes returned by doInBackground and forwarded unchanged to controller.audioAdRetrieved.
     */
    private final int RESULT_OK = 0;
    private final int RESULT_NETWORK_ERROR = 2;
    private final int RESULT_IO_ERROR = 3;
    private final int RESULT_NOT_FOUND = 4;

    /**
     * MODE_PRIVATE replaces an existing file, so each successful download overwrites the previous
     * one.
     */
    private final String fileName = "audioads.mp3";
    private AdController controller;
    private Context context;

    public AdAudioTask(AdController controller, Context context) {
        this.controller = controller;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(String... url) {
        HttpURLConnection urlConnection = null;
        InputStream in = null;
        FileOutputStream fileOutputStream = null;
        try {
            // Only url[0] is read; executing with no arguments throws
            // ArrayIndexOutOfBoundsException, which the final catch turns into RESULT_IO_ERROR.
            URL httpLink = new URL(url[0]);
            urlConnection = (HttpURLConnection) httpLink.openConnection();
            urlConnection.setRequestMethod(AdEncryption.xorString(""));
            urlConnection.setConnectTimeout( 5000); // Timeout is 5 seconds.
            urlConnection.connect();
            switch (urlConnection.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:
                    in = urlConnection.getInputStream();
                    fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                    byte[] buffer = new byte[128];
                    int bytesRead;
                    // read returns -1 at end of stream, so a 300-byte body is copied as 128, 128
                    // and 44 bytes.
                    while((bytesRead = in.read(buffer)) > 0) {
                        fileOutputStream.write(buffer, 0, bytesRead);
                    }
                    try {
                        in.close();
                    } catch (IOException e) {
                    } finally {
                        // The file is flushed and closed before RESULT_OK is returned, even if
                        // closing the input fails.
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    return RESULT_OK;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    return RESULT_NOT_FOUND;
                default:
                    // For example, a 500 status yields RESULT_NETWORK_ERROR (2).
                    return RESULT_NETWORK_ERROR;
            }
        } catch (MalformedURLException e) {
            // MalformedURLException is a subclass of IOException, so it must be caught first to
            // yield 2 rather than 3.
            return RESULT_NETWORK_ERROR;
        } catch (IOException e) {
            return RESULT_IO_ERROR;
        } catch (Exception e) {
            // Catches runtime failures, e.g. a ClassCastException when the URL opens a connection
            // that is not HTTP.
            return RESULT_IO_ERROR;
        } finally {
            // The connection is still null when the URL could not be parsed.
            if (null != urlConnection) {
                urlConnection.disconnect();
            }
            // Closes the streams of a copy that failed halfway.
            try {
                if (null != in) {
                    in.close();
                }
                if (null != fileOutputStream) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
            }
        }
    }

    @Override
    protected void onPostExecute(Integer o) {
        // Runs on the UI thread after doInBackground returns, and is skipped if the task was
        // cancelled.
        controller.audioAdRetrieved(o);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onCancelled() {
        // After cancel, AsyncTask calls this instead of onPostExecute, so the controller receives
        // no result code.
        AdLog.d("LBAdController", AdRequest.decodeString(""));
        super.onCancelled();
    }
}
