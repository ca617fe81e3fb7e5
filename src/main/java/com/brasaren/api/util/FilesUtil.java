package com.brasaren.api.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FilesUtil {

    /**
     * Writes data as UTF-8 text to the app's files dir under name, replacing what was there.
     */
    public static void SaveData(Context context, String name, String data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name))) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
    }
}
