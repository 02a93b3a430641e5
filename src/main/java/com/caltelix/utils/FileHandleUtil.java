package com.caltelix.utils;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;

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
            int c;

            // Each byte becomes one char, so only single-byte text reads back as it was written. A
            // missing file gives "".
            while ((c = fin.read()) != -1) {
                temp = temp + Character.toString((char) c);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
}
