/*
 * Test helpers that fill the amplifier list or the database with generated amplifiers, and that
 * keep changing the list from a background thread. createDummyAmplifier replaces the list contents
 * with numbered entries that alternate between two model names. addDummyAmplifier stores one
 * amplifier through AmplifierService, using an index shared across calls. runTest removes and
 * re-adds each entry in turn, one second apart.
 */
package com.pridavel.test;

import com.pridavel.MainApp;
import com.pridavel.models.Amplifier;
import com.pridavel.persistence_services.AmplifierService;

import java.io.IOException;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class AppTest {

    /**
     * Static, so the index keeps increasing across all AppTest instances for the life of the JVM;
     * it supplies the numeric suffix of each stored amplifier's fields.
     */
    private static int amplifierCount = 0;

    public void createDummyAmplifier(int number, ObservableList<Amplifier> amplifierObservableList){

        amplifierObservableList.clear();

        for(int i =0; i < number; i++){
            String ip_address = "192.168.1.1";
            String host_name = "Dummy Amplifier-" + i;
            String mac_address = "00-04-A3-B9-7A-" + i;
            String model_name;
            // Even indices get the first model name and odd ones the second, so a count of 3 gives
            // two entries of the first model and one of the second.
            if((i%2) == 0){
                model_name = "DPA102PM";
            }
            else{
                model_name  = "DPA 602";
            }

            Amplifier amplifier = new Amplifier(ip_address,host_name,mac_address,model_name);

            amplifierObservableList.add(amplifier);
        }
    }

    public void addDummyAmplifier(){
        AmplifierService amplifierService = null;
        try {
            // The service is opened with the persistence unit name "AmplifierPU".
            amplifierService = new AmplifierService("AmplifierPU");
        } catch (IOException e) {
            e.printStackTrace();
        }

        String ip_address = "192.168.1." + amplifierCount;
        String host_name = "Dummy Amplifier-" + amplifierCount;
        String mac_address = "00-04-A3-B9-7A-" + amplifierCount;
        String model_name = "DPA 602" + amplifierCount;
        Amplifier amplifier = new Amplifier(ip_address,host_name,mac_address,model_name);



        amplifierService.replaceAmplifierByMac(amplifier);

        // Incremented after storing, so the first call uses suffix 0 and the next uses 1, giving
        // host names "Dummy Amplifier-0" and "Dummy Amplifier-1".
        amplifierCount++;
    }


    public void runTest(ObservableList<Amplifier> amplifierObservableList){
        new Thread(new Runnable() {
            @Override public void run() {
                // wait(1000) needs the monitor of this Runnable, which this outer block supplies.
                // The wait releases only that monitor, so the list's monitor stays held and other
                // code that synchronizes on the list is blocked for the whole loop.
                synchronized (this){
                    synchronized(amplifierObservableList){
                        // The loop has no exit, so the thread keeps cycling through the list until
                        // the JVM stops.
                        while(true) {
                            // Iterating over a copy keeps the removals and re-additions on the
                            // live list from disturbing the iteration.
                            ObservableList<Amplifier> clone = FXCollections.observableArrayList(amplifierObservableList);
                            for (Amplifier amp:clone
                                    ) {
                                amplifierObservableList.remove(amp);
                                MainApp.logger.info("removed");
                                try {
                                    wait(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                MainApp.logger.info("added");
                                amplifierObservableList.add(amp);
                            }

                        }
                    }




                }
            }
        }).start();

    }
}
