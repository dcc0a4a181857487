/*
 * Static helpers that load skin images from the app's assets and save a bitmap as a PNG on
 * external storage. They also install a skin into a game's folder under games/com.mojang.
 * saveToMineCraft first stops the game's background process and writes the bitmap as custom.png.
 * It then rewrites two lines of the game's options.txt to pick a wide or slim custom skin, using
 * the pixel test in isSteveSkin to choose. Failures are reported through printed stack traces and
 * null or false returns rather than thrown exceptions.
 */
package ua.teldetec.horrorskin1.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class SkinUtils {

    /**
     * Get bitmap from assets
     * @param context Application Context
     * @param path Path of file in the assets skins folder
     * @return {@link Bitmap} returns
     */
    public static Bitmap getBitmapFromAssets(Context context, String path) {
        // If the file cannot be opened, the stack trace is printed and null is returned;
        // decodeStream can also give null for unreadable image data, and try-with-resources closes
        // the stream either way.
        AssetManager am = context.getAssets();
        Bitmap image = null;
        try (InputStream in = am.open("skins/" + path)) {
            image = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Save bitmap to gallery
     * @param context Application Context
     * @param image Bitmap of file
     * @param name Name of file
     * @return File (The created file)
     */
    public static File saveToGallery(Context context, Bitmap image, String name) {
        String saveDir = context.getPackageName();

        String fileName = name + ".png";

        // For name "skin", the file becomes <external storage>/<package name>/skin.png, and an
        // existing file with that name is overwritten.
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + saveDir + "/");

        try {
            if (!folder.exists())
                folder.mkdirs();

            File file = new File(folder, fileName);

            FileOutputStream outputStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

            try {
                outputStream.close();

                // Asks the media scanner to index the new file; this is sent only after the stream
                // has closed without error.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(file)));

                return file;
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (FileNotFoundException e) { e.printStackTrace(); }

        // Reached when the file cannot be opened or closing the stream fails.
        return null;
    }

    /**
     * Asks the system to kill the game's background processes before its files are changed; this
     * does not stop a game running in the foreground.
     */
    public static void killMinecraft(Context context) {
        ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).killBackgroundProcesses("com.mojang.minecraftpe");
    }

    // Wide-arm skins have an opaque pixel at (54, 22); slim-arm skins leave it transparent
    public static boolean isSteveSkin(Bitmap image) {
        // getPixel returns a packed ARGB int, and only 0 (fully transparent black) counts as slim;
        // the bitmap must be at least 55 by 23 pixels, or getPixel throws.
        return (image.getPixel(54, 22) != 0);
    }

    /**
     * Returns true only when both custom.png and options.txt were written; if options.txt is
     * missing, false is returned even though custom.png has already been replaced.
     */
    public static boolean saveToMineCraft(Context context, Bitmap skin) {

        killMinecraft(context);

        try {
            File folder = new File(Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftpe");
            File options;
            FileInputStream inputStream;
            FileOutputStream outputStream;
            
            if (!folder.exists())
                folder.mkdirs();
            
            outputStream = new FileOutputStream(folder.getPath() + "/custom.png");
            
            skin.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        
            outputStream.close();
        
            options = new File(folder, "options.txt");
            
            String line;
            List<String> mList = new ArrayList<String>();
            
            // Reads the whole options file into memory, one entry per line, so matching lines can
            // be replaced in place and the file written back.
            inputStream = new FileInputStream(options);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            
            while ((line = bufferedReader.readLine()) != null) {
                mList.add(line);
            }
        
            bufferedReader.close();
            inputStream.close();

            int firstIndex = -1;
            String firstReplaceStr = "";

            // If several lines contain the key, the last match wins; because indexOf returns the
            // first equal string, among exact duplicates the first copy is the one replaced.
            for (String string : mList) {
                Log.i("mc", string);

                if (string.contains("game_skintypefull:")) {
                    firstIndex = mList.indexOf(string);

                    firstReplaceStr = isSteveSkin(skin)?"game_skintypefull:Standard_Custom":"game_skintypefull:Standard_CustomSlim";

                }
            }

            // Replaces the whole line at its position, e.g. "game_skintypefull:X" becomes
            // "game_skintypefull:Standard_Custom" for a wide skin; if the key is absent, nothing
            // is added.
            if (firstIndex != -1) {
                mList.remove(firstIndex);

                mList.add(firstIndex, firstReplaceStr);
            }


            // Same replacement for the game_lastcustomskinnew key, with the same wide or slim
            // choice.
            int index = -1;
            String repl = "";

            for (String string : mList) {
                if (string.contains("game_lastcustomskinnew:")) {
                    index = mList.indexOf(string);

                    repl = isSteveSkin(skin)?"game_lastcustomskinnew:Standard_Custom":"game_lastcustomskinnew:Standard_CustomSlim";

                }
            }
            if (index != -1) {
                mList.remove(index);

                mList.add(index, repl);

            }

            StringBuilder m = new StringBuilder();

            for (String s:mList) {
                m.append(s).append("\n");
            }

            // Overwrites options.txt with the edited lines; a file that had no trailing newline
            // gains one.
            outputStream = new FileOutputStream(options);
            PrintWriter mWriter = new PrintWriter(outputStream);

            // Each line already ends in "\n", so ["a","b"] is written as "a\nb\n".
            mWriter.print(m.toString());
            mWriter.flush();
            mWriter.close();
            outputStream.close();

            return true;            
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
