/*
 * Writes a string to a private app file on a background thread: saveCityFile deletes any existing
 * file of that name, then filecopy writes the string's bytes through openFileOutput in private
 * mode.
 */
package com.meldelix.utilstv;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;


public class FileUtils {


    /**
     * 把城市信息xml保存到本地（在子线程中运行）
     */
    private void saveCityFile(final Context mContex,final String dbName, final String cityXml) {

        // The write runs on a new thread, so the method returns before the file exists, and
        // failures are only printed, never reported to the caller.
        new Thread(){
            @Override
            public void run() {
                File fileCity = new File("/data/data/" + mContex.getPackageName() + "/files/" + dbName);
                if(fileCity.exists()){
                    fileCity.delete();
                }
                try {
                    filecopy(mContex,dbName,cityXml);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    //写入
    private void filecopy(Context context, String fileName, String fileString) throws IOException, FileNotFoundException {
        FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        // getBytes() uses the platform default charset.
        byte[] buf = fileString.getBytes();
        fos.write(buf, 0, buf.length);
        fos.flush();
        fos.close();
    }

}
