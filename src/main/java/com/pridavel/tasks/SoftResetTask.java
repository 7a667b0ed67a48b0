/*
 * JavaFX background task that sends an HTTP GET to the leds.cgi page of each address in a list,
 * with "led=22", and reports progress through a shared message queue. Each address gets its own
 * connection with two-second connect and read timeouts. Each response line is logged and also
 * produces a progress message. A final message gives how many connections succeeded out of the
 * list size.
 */
package com.pridavel.tasks;

import com.pridavel.MainApp;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import javafx.concurrent.Task;

public class SoftResetTask extends Task<Void> {

    BlockingQueue<String> messageQueue;
    List<String> amplifierIPList;


    public SoftResetTask(List<String> amplifierIPList, BlockingQueue<String> messageQueue) {
        this.amplifierIPList = amplifierIPList;
        this.messageQueue = messageQueue;
    }

    @Override
    protected Void call() throws Exception {

        String urlPath;
        URL url;
        int counter = 0;

        HttpURLConnection conn = null;
        BufferedReader in = null;

        for (String ipAddr : amplifierIPList) {

            urlPath = "http://" + ipAddr + "/leds.cgi?led=22";
            url = new URL(urlPath);

            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(2000);
                conn.setReadTimeout(2000);
                conn.connect();
                // Counted once the connection is made, before any response is read. If 3 of 4
                // addresses connect, the final message starts "Finished! 3/4".
                counter++;

                in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine;

                while ((inputLine = in.readLine()) != null) {
                    MainApp.logger.info("Soft Reset Status: " + inputLine);
                    // One message is sent per response line, so a multi-line response repeats the
                    // same count. put blocks while a bounded queue is full.
                    messageQueue.put("Resetting Amplifier: " + Integer.toString(counter) + "/" + amplifierIPList.size());
                }

            } catch (Exception e) {
                // ok do nothing
            } finally {
                conn.disconnect();
            }

        }

        messageQueue.put("Finished! " + Integer.toString(counter) + "/" + amplifierIPList.size() + " Reset, Please wait a minute for the amplifier to restart");

        return null;
    }
}
