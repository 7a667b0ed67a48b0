/*
 * Background JavaFX task that sends every file of the map to every listed amplifier, one POST per
 * amplifier and file, in list order. It writes a message to the queue before each upload and a
 * summary at the end. Task progress counts attempts, not successes. An upload that fails is logged
 * and skipped, so one bad unit does not stop the rest.
 */
package com.pridavel.tasks;

import com.pridavel.MainApp;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;

import javafx.concurrent.Task;

/**
 * Uploads each file of the map to each listed amplifier with an HTTP multipart POST to its upload
 * path, and reports progress through the message queue.
 */
public class UploadTask extends Task<Void> {

    /**
     * Each message is put on this queue for another part of the program to show; put blocks while
     * a bounded queue is full.
     */
    BlockingQueue<String> messageQueue;
    List<String> amplifierIPList;
    // upload path on the amplifier -> local file
    Map<String, String> uploadFileMap;

    /**
     * Holds the caller's list, queue and map as given, so changes the caller makes before call
     * runs are seen.
     */
    public UploadTask(List<String> amplifierIPList, BlockingQueue<String> messageQueue, Map<String, String> uploadFileMap) {
        this.amplifierIPList = amplifierIPList;
        this.messageQueue = messageQueue;
        this.uploadFileMap = uploadFileMap;
    }

    @Override
    protected Void call() throws Exception {

        // One upload per amplifier and file, so 2 amplifiers and 2 files give total 4; with an
        // empty list or map, total is 0 and only the summary is sent.
        int total = amplifierIPList.size() * uploadFileMap.size();
        int done = 0;
        int counter = 0;
        // One boundary, built from the clock, serves every request of this run.
        String boundary = "----AmplifierUpload" + System.currentTimeMillis();

        // Progress starts at 0 of total, so a bound progress bar shows the run as begun.
        updateProgress(0, total);
        for (String ipAddr : amplifierIPList) {
            for (Map.Entry<String, String> upload : uploadFileMap.entrySet()) {
                File file = new File(upload.getValue());
                // done + 1 is the number of the upload about to start, so the first message reads
                // 1/4 when total is 4.
                messageQueue.put("Uploading " + file.getName() + " to " + ipAddr + ": " + (done + 1) + "/" + total);

                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL("http://" + ipAddr + "/" + upload.getKey()).openConnection();
                    // A 2 s connect timeout makes a unit that is off fail fast; the 60 s read
                    // timeout gives the unit time to take the file and answer.
                    conn.setConnectTimeout(2000);
                    conn.setReadTimeout(60000);
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

                    // Multipart head: boundary line, then a part named file carrying the local
                    // file name, then a blank line before the raw bytes.
                    String head = "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                            + "Content-Type: application/octet-stream\r\n\r\n";
                    // The tail closes the part and ends the body with the boundary followed by two
                    // dashes.
                    String tail = "\r\n--" + boundary + "--\r\n";
                    // The stream is closed before the response code is read, so the whole body has
                    // been sent by then.
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(head.getBytes(StandardCharsets.UTF_8));
                        // Reads the whole file into memory at once; a missing or unreadable file
                        // throws, which the catch below logs as a failed upload.
                        out.write(Files.readAllBytes(file.toPath()));
                        out.write(tail.getBytes(StandardCharsets.UTF_8));
                    }

                    // Waits for the unit's answer, up to the read timeout.
                    int status = conn.getResponseCode();
                    MainApp.logger.info("Upload of " + file.getName() + " to " + ipAddr + ": HTTP " + status);
                    // Only an OK answer counts as a successful upload.
                    if (status == HttpURLConnection.HTTP_OK) {
                        // counter counts only HTTP 200 answers, so any other status still advances
                        // done but not the success count.
                        counter++;
                    }
                } catch (Exception e) {
                    // Any exception, a timeout included, is logged and the loop goes on with the
                    // next file or amplifier.
                    MainApp.logger.info("Upload to " + ipAddr + " failed: " + e);
                } finally {
                    // conn is still null only if opening the connection threw, so disconnect runs
                    // only for a connection that was opened.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // done advances whether the upload succeeded or failed, so progress reaches total
                // after the last attempt.
                done++;
                updateProgress(done, total);
            }
        }

        // Reports successes over attempts, for example 3/4 when one of four uploads did not get an
        // OK.
        messageQueue.put("Finished! " + counter + "/" + total + " uploaded, Please wait a minute for the amplifier to restart");

        return null;
    }
}
