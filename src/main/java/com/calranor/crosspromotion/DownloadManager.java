/*
 * Runs on its own thread to fetch a JSON feed, parse it into ad ids and image URLs, and, unless
 * the first parsed id matches the saved one, write the feed to a file under the app's
 * external-storage folder and download every listed image beside it. The constructor keeps only
 * the first saved id. run() calls downloadData() and then hands the outcome and the collected ids
 * to the news manager. The two mode flags choose the parser and must be set before start(). The
 * parsers fill adIds and imageUrls, which isNewContentOnServer() and the image loop then read.
 */
package com.calranor.crosspromotion;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;


class DownloadManager extends Thread {
    private final static String TAG = "DownloadManager";
    /**
     * Twenty seconds in milliseconds, used for both the connect and the read timeout of every
     * request.
     */
    private final static int CONNECTION_TIMEOUT = 1000 * 20;
    String packageName;
    boolean isUrgentNewsDownloader;
    boolean isInfoBadgeDownloader;
    String downloadUrl;
    String outputFileName;
    NewsManagerBase newsManager;
    Vector<Integer> adIds;
    Vector<String> imageUrls;


    /**
     * First id taken from savedAdIds, or -1 when there is none; compared only against adIds[0].
     */
    int currentSavedAdId;
    String savedAdIds;

    public boolean isUrgentNewsDownloader() {
        return isUrgentNewsDownloader;
    }

    public void setUrgentNewsDownloader(boolean isUrgentNewsDownloader) {
        this.isUrgentNewsDownloader = isUrgentNewsDownloader;
    }

    public boolean isInfoBadgeDownloader() {
        return isInfoBadgeDownloader;
    }

    public void setInfoBadgeDownloader(boolean isInfoBadgeDownloader) {
        this.isInfoBadgeDownloader = isInfoBadgeDownloader;
    }

    public DownloadManager(String downloadUrl, String packageName, String outputFileName, NewsManagerBase newsManager, String savedAdIds) {
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
        this.outputFileName = outputFileName;
        this.newsManager = newsManager;
        this.savedAdIds = savedAdIds;

        this.adIds = new Vector<Integer>();
        this.imageUrls = new Vector<String>();

        // Examples: "12,7" gives 12, "" and ",5" both give -1, and null leaves -1; a non-numeric
        // first entry makes parseInt throw out of the constructor.
        currentSavedAdId = -1;
        if (savedAdIds != null) {
            // only the first id of the comma-separated list is kept
            int commaPos = savedAdIds.indexOf(',');
            String s;
            if (commaPos != -1)
                s = savedAdIds.substring(0, commaPos);
            else
                s = savedAdIds;
            if (s.equalsIgnoreCase(""))s="-1";
            currentSavedAdId =     Integer.parseInt(s);
        }

    }


    @Override
    public void run() {
        // adIds is passed even on failure, so it may be empty or only partly filled.
        boolean isSuccess = downloadData();
        newsManager.downloadingCompleted(isSuccess, adIds);
    }


    public boolean downloadData() {
        boolean success = true;
        InputStream input = null;
        OutputStream output = null;

        try {
            String newFolder = "/Android/data/";

            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            String path = extStorageDirectory + newFolder + packageName;


            File f = new File(path);
            // The mkdirs result is ignored; if the folder can't be made, the later
            // FileOutputStream throws and the catch reports failure.
            f.mkdirs();


            URL url = new URL(downloadUrl);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(CONNECTION_TIMEOUT);
            connection.setReadTimeout(CONNECTION_TIMEOUT);

            connection.connect();
            // The length is not used; the whole body is buffered in memory, so it can be parsed
            // and then written from the same bytes.
            connection.getContentLength();

            // download the file
            input = new BufferedInputStream(connection.getInputStream());

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte chunk[] = new byte[1024];
            int read;
            while ((read = input.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            byte data[] = buffer.toByteArray();
            input.close();

            File file = new File(path, outputFileName);


            // When neither flag is set, nothing is parsed, success stays true, and the ids stay
            // empty.
            if (isUrgentNewsDownloader()) {
                success = parseUrgentNews(data);

            } else if (isInfoBadgeDownloader()) {
                success = parseInfoBadge(data);
            }

            // Returning here skips writing the feed and the images, so an unchanged or unparsable
            // feed leaves the files on disk as they were; the finally block still runs.
            if (!isNewContentOnServer() || !success) {
                return success;   // if there is no new content, do not download it
            }
            output = new FileOutputStream(file);

            output.write(data, 0, data.length);
            output.flush();
            output.close();


            // Stops at the first failed image; the feed file and images already saved stay on
            // disk.
            int size = imageUrls.size();
            for (int i = 0; i < size; i++) {
                String imageUrl = imageUrls.elementAt(i);
                if (!downloadImage(imageUrl)) {
                    success = false;
                    break;
                }

            }


        } catch (Exception e) {
            // Any exception, including one from parsing URLs or opening the file, also calls the
            // onFailed hook.
            Log.e(TAG, "Exception:" + e);
            onFailed();
            success = false;
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null) input.close();
            } catch (Exception e) {
                Log.e(TAG, "Close Exception:" + e);
                onFailed();
                success = false;
            }
        }


        return success;
    }


    /**
     * Example: saved id 12 and adIds [12, 7] give false; saved id 12 and adIds [9] give true; an
     * empty adIds always counts as new.
     */
    public boolean isNewContentOnServer() {
        boolean isNewContent;

        if (adIds.size() > 0) {
            int currentAdId = adIds.elementAt(0);   // get the first ad id

            isNewContent = (currentSavedAdId != currentAdId);
        } else {
            isNewContent = true;
        }

        return isNewContent;
    }


    public boolean parseUrgentNews(byte[] data) {
        boolean success = true;
        try {
            // Bytes are decoded with the platform default charset. Only element 0 is read, so an
            // empty array throws and the method returns false. The id is added before the image
            // keys are read, so a missing key leaves the id in adIds while still returning false.
            JSONArray jsonArray = new JSONArray(new String(data));

                    JSONObject jobj = jsonArray.getJSONObject(0);
                    int id = jobj.getInt("id");
                    adIds.add(id);
                    String imgURL = jobj.getString("imageUrl");
                    String imgURLDlg = jobj.getString("imageUrlDlg");
                    // Empty URLs are skipped, so imageUrls may hold zero, one or two entries.
                    if(!imgURL.equals("")) {
                        imageUrls.add(imgURL);
                    }
                    if(!imgURLDlg.equals("")) {
                        imageUrls.add(imgURLDlg);
                    }


        } catch (Exception e) {
            success = false;
            System.out.println("" + e.toString());
        }

        return success;
    }

    public boolean parseInfoBadge(byte[] data) {
        boolean success = true;
        try {
            JSONArray jsonArray = new JSONArray(new String(data));
            // Every element needs "id" and "adImage"; a failure partway leaves the earlier entries
            // in both vectors.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jobj = jsonArray.getJSONObject(i);

                int id = jobj.getInt("id");
                adIds.add(id);
                imageUrls.add(jobj.getString("adImage"));

            }

        } catch (Exception e) {
            success = false;
            System.out.println("" + e.toString());
        }

        return success;
    }

    protected void onSuccess() {
        // override and do work
    }

    /**
     * Subclass hook; downloadData calls it from both of its catch blocks.
     */
    protected void onFailed() {
        // override and do work
    }

    public boolean downloadImage(String imageUrl) {
        int indexOfSlash = imageUrl.lastIndexOf('/');
        String imageFileName = imageUrl.substring(indexOfSlash + 1);
        boolean result = true;
        InputStream input = null;
        OutputStream output = null;

        try {
            String newFolder = "/Android/data/";

            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            String path = extStorageDirectory + newFolder + packageName;


            File f = new File(path);
            f.mkdirs();


            URL url = new URL(imageUrl);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(CONNECTION_TIMEOUT);
            connection.setReadTimeout(CONNECTION_TIMEOUT);
            connection.connect();
            connection.getContentLength();

            // download the file
            input = new BufferedInputStream(connection.getInputStream());

            File file = new File(path, imageFileName);
            // An error during the copy can leave a partly written file under this name.
            output = new FileOutputStream(file);
            byte data[] = new byte[1024];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
        } catch (Exception e) {
            System.out.println("Exception while downloading image :" + imageUrl + ":" + e);
            Log.d(TAG, "Exception while downloading image :" + imageUrl + ":" + e);
            result = false;
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null) input.close();
            } catch (Exception e) {
                Log.d(TAG, "Close Exception:" + e);
                // A failure while closing also marks the download as failed.
                result = false;
            }
        }
        return result;
    }



}
