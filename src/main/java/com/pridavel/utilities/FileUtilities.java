/*
 * File and property helpers tied to a config folder at the relative path
 * src\main\resources\config\, which is resolved against the working directory.
 * readFileToProperties loads a properties file from that folder; when the file is absent, it first
 * copies the same-named classpath resource under /config/ into the folder. savePropetiesToFile
 * writes properties back to the same folder. Most methods swallow I/O errors, so the caller gets
 * unchanged properties or a false result.
 */
package com.pridavel.utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.apache.commons.io.FileUtils;

public class FileUtilities {

    /**
     * Returns a path relative to the working directory, with Windows separators; the user's home
     * directory is not involved.
     */
    private String getFilePathInUserHome(String fileName){
        return "src\\main\\resources\\config\\" + fileName;
    }

    private void createFileFromInputstream(String filePath, InputStream inputStream){
        try {
            FileOutputStream out = new FileOutputStream(filePath);
            // Copies the whole stream into the file in one read. An IOException is swallowed, so
            // the caller gets no sign that the write failed.
            out.write(inputStream.readAllBytes());
            out.close();
        } catch (IOException e) {
        }
    }

    public Boolean checkIfFileExistInUserHome(String fileName){
        Boolean fileExist = false;

        //See if there is a file in the config folder named "fileName"
        String filePath = getFilePathInUserHome(fileName);

        File file= new File(filePath);
        // Any existing path counts, including a directory with that name.
        if (file.exists()){
            fileExist = true;
        }

        return fileExist;
    }

    public String getCurrentDirectory(){
        // Takes the path of the code source location and cuts it at the last slash, so a jar at
        // /opt/app/app.jar gives /opt/app. Only %20 is turned back into a space; other escapes
        // stay as they are.
        String jarPath = getClass().getProtectionDomain().getCodeSource().getLocation().getPath();
        jarPath = jarPath.substring(0, jarPath.lastIndexOf("/"));
        jarPath = jarPath.replaceAll("%20"," ");
        return jarPath;
    }

    public String readFileToString(String filePath){
        // Resolved through Class.getResourceAsStream, so a path without a leading slash is looked
        // up relative to this class's package.
        InputStream is = this.getClass().getResourceAsStream(filePath);
        return getStringFromInputStream(is);
    }

    public Boolean copyDirToDir(String fromDir,String toDir){
        Boolean operationSuccess = false;
        File srcFiles = new File(fromDir);
        File tgtFiles = new File(toDir);
        try {
            FileUtils.copyDirectory(srcFiles, tgtFiles);
            // Set only after the whole copy finishes, so any IOException leaves the result false.
            operationSuccess = true;
        } catch (IOException e) {
        }

        return operationSuccess;
    }

    public void readFileToProperties(Properties properties, String fileName){
        try {
            String filePath = getFilePathInUserHome(fileName);

            File file= new File(filePath);
            // An existing file wins over the bundled default, so settings saved to disk are what
            // get loaded.
            if(file.exists()) {
                FileInputStream fileIn = new FileInputStream(file);
                properties.load(fileIn);
                fileIn.close();
            }
            else{
                try {
                    //try to get resource file from jar
                    InputStream is = null;

                    if (is == null) {
                        String path = "/config/" + fileName;
                        is = this.getClass().getResourceAsStream(path);
                        // Writes the bundled default into the config folder, so later loads and
                        // saves use the copy on disk.
                        createFileFromInputstream(filePath,is);

                        FileInputStream fi = new FileInputStream(file);
                        properties.load(fi);
                        fi.close();

                    }

                }catch(IOException e){
                }
            }

        }catch(FileNotFoundException e) {
        } catch (IOException e) {
        }
    }


    public void savePropetiesToFile(Properties properties, String filePath){
        try {
            File file;
            // The argument is a file name and is joined to the config folder, like the names
            // passed to the other methods.
            file = new File(getFilePathInUserHome(filePath));
            FileOutputStream out = new FileOutputStream(file);
            // A null comment writes no comment line, only the timestamp header that
            // Properties.store always adds.
            properties.store(out,null);
            out.close();
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        }
    }

    private  String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            // readLine strips line terminators and none are added back, so "a\nb" comes out as
            // "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sb.toString();

    }
}
