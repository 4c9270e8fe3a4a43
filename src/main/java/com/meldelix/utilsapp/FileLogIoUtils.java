/*
 * Appends text to, and reads back, one app-private file named by fileName through Context storage.
 * writeFile opens in append mode so each call adds to the end, and readFile returns the whole file
 * decoded as UTF-8. Both catch exceptions, print them and continue; readFile then gives "".
 */
package com.meldelix.utilsapp;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class FileLogIoUtils {
    static String fileName = "logcat.txt";
    //追加写入到应用私有文件中
    public static void writeFile(Context content, String str) throws IOException {
        FileOutputStream fout;
        try {
            // MODE_APPEND creates the file when missing and keeps earlier content.
            fout = content.openFileOutput(fileName, Context.MODE_APPEND);
            byte[] bytes = str.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static String readFile(Context content) throws IOException {
        String res="";
        try{
            FileInputStream fin = content.openFileInput(fileName);
            // available() serves as the file length, and a single read fills the buffer.
            int length = fin.available();
            byte [] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        }catch(Exception e){
            e.printStackTrace();
        }
        return res;
    }
}
