package com.caltelix.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class FileHandleUtil {

    Context context;
    private String file;

    public FileHandleUtil(Context context, String file) {
        this.context = context;
        this.file = file;
    }

    /**
     * Writes simple string data to the specified file
     *
     * @param data - simple string data within the method parameters.
     */
    public void writeData(String data) {
        try {
            // MODE_PRIVATE replaces any earlier contents rather than appending; errors are only
            // printed.
            FileOutputStream fOut = context.openFileOutput(file, Context.MODE_PRIVATE);
            fOut.write(data.getBytes());
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads simple string data from the specified file
     *
     * @return the string data found in the file specified
     */
    public String readData() {
        String temp = "";
        try {
            FileInputStream fin = context.openFileInput(file);
            InputStreamReader reader = new InputStreamReader(fin);
            int c;

            // Decodes with the default charset, the one writeData encodes with. A missing file
            // gives "".
            while ((c = reader.read()) != -1) {
                temp = temp + Character.toString((char) c);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
}
