/*
 * Opens a file-open dialog as soon as it is constructed, starting in the directory remembered in
 * the application settings, and keeps the chosen file for the getters. After a choice it saves the
 * file's parent directory back to the settings, so the next dialog starts there. Cancelling leaves
 * the settings unchanged.
 */
package com.pridavel.utilities;

import com.pridavel.property_models.AppSetting;

import java.io.File;
import java.io.IOException;

import javafx.stage.FileChooser;

public class FileForUpload {

    FileChooser fc;
    File fileToOpen;
    String path;
    PropConfigUtilities property;

    public FileForUpload(PropConfigUtilities property){
        this.property = property;

        //get the appropriate directory to start with in the file open dialog
        property.updateAppProperties();
        AppSetting appSetting = property.getAppSetting();
        path = appSetting.getFilePickerPath();


        fc = new FileChooser();

        // An empty stored path leaves the chooser at its default starting directory.
        if(!path.equals("")){
            fc.setInitialDirectory(new File(path));
        }

        fileToOpen = fc.showOpenDialog(null);
        //get the directory for future file selections
        try {
            if(fileToOpen != null){
                // Splits the canonical path on backslashes and rebuilds every part except the
                // last, each followed by a backslash; C:\data\fw.bin gives C:\data\.
                String[] temp = fileToOpen.getCanonicalPath().split("\\\\");
                path = "";
                for(int i = 0; i< temp.length-1; i++){
                    path = path + temp[i] + "\\";
                }
                appSetting.setFilePickerPath(path);
                property.saveAppSetting(appSetting);
            }

        } catch (IOException e) {
            // If the canonical path cannot be resolved, the remembered directory is cleared so the
            // next dialog starts at the default.
            appSetting.setFilePickerPath("");
            property.saveAppSetting(appSetting);
            e.printStackTrace();
        }
    }

    public File getFileToOpen() {
        return fileToOpen;
    }
    /**
     * Returns null when the dialog was cancelled.
     */
    public String getFilePath(){
        if(fileToOpen!=null)
            return fileToOpen.getAbsolutePath();
        else
            return null;

    }
}
