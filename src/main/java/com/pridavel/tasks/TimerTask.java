/*
 * JavaFX task that advances its progress from 0 to 60 of 60, one step per second, so a bound
 * progress indicator fills over about a minute.
 */
package com.pridavel.tasks;

import javafx.concurrent.Task;

public class TimerTask extends Task<Void>{

    @Override
    protected Void call() throws Exception {

        updateProgress(0,60);
        boolean run = true;
        int counter =0;
        while (run){
            counter++;
            updateProgress(counter,60);
            if(counter > 59){
                run = false;
            }
            Thread.sleep(1000);
        }

        return null;
    }
}
