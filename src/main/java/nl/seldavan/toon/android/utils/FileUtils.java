package nl.seldavan.toon.android.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import nl.seldavan.toon.android.ToonApplication;

public class FileUtils {
    /**
     * Paths are relative to the application's external files path, joined with "/".
     */
    public static String readFileAsString(String filePath) throws IOException{
        // get the file and open it
        File in = new File(ToonApplication.getInstance().getExternalFilesPath()+"/"+filePath);
        // Closed when reading ends, also after an error.
        try (InputStream is = new FileInputStream(in)) {

            //initialize input for reading
            byte[] b = new byte[(int)in.length()];
            int len = b.length;
            int total = 0;

            //read into the input for some number of elements
            while (total < len) {
                // read may return fewer bytes than asked, hence the loop. If the stream ends early,
                // the unread tail stays zero bytes and is still decoded.
                int result = is.read(b, total, len-total);
                if (result == -1) {
                    break;
                }
                total += result;
            }
            //return a string of what we've read in
            return new String( b , "UTF-8");
        }
    }

    public static boolean fileExists(String filePath){
        return (new File(ToonApplication.getInstance().getExternalFilesPath()+"/"+filePath)).exists();
    }

    public static void deleteFile(String filePath){
        // The result of delete is ignored.
        if(fileExists(filePath)){
            (new File(ToonApplication.getInstance().getExternalFilesPath()+"/"+filePath)).delete();
        }
    }
}
