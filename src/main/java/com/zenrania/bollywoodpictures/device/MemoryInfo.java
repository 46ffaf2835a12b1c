/*
 * Reports storage and memory sizes and formats byte counts as text. Storage sizes are StatFs block
 * counts times block size, using the long getters on API 18 and above and the int getters before
 * that. Total RAM comes from ActivityManager. formatBytes gives up to three significant digits
 * with a 1024-based unit; formatSizeWithSeparators gives whole KB or MB with thousands commas.
 */
package com.zenrania.bollywoodpictures.device;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.icu.text.DecimalFormat;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

public class MemoryInfo {
    // ICU's DecimalFormat, as Android's own, reads "@##" as 1 to 3 significant digits.
    private static DecimalFormat sizeFormat = new DecimalFormat("@##");

    /**
     * Free external storage in bytes, or 0 when that storage is not mounted.
     */
    public static long getExternalStorageFreeSize() {
        long size = 0L;
        if (isExternalStorageMounted()) {
            size = getAvailableBytes(Environment.getExternalStorageDirectory().getPath());
        }
        return size;
    }

    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        return mi.totalMem;
    }

    /**
     * Counts only blocks available to apps, e.g. 1,000 blocks of 4,096 bytes give 4,096,000. Both
     * operands are long variables, so the product is computed in long even on the int branch.
     */
    @SuppressLint("NewApi")
    public static long getAvailableBytes(String path) { //approximate available memory

        long availableBlocks = 0L, blockSize = 0L;
        StatFs stat = new StatFs(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        return availableBlocks * blockSize;
    }

    /**
     * Divides by 1024 until the value is below 1024 or GB is reached, e.g. 1,572,864 bytes becomes
     * 1,536 KB and then "1.5 MB". Values under 1024 keep the unit "b".
     */
    public static String formatBytes(long bytes) {
        double size = bytes;
        String unit = "b";
        if (size >= 1024) {
            size /= 1024;
            unit = "KB";
            if (size >= 1024) {
                size /= 1024;
                unit = "MB";
                if (size >= 1024) {
                    size /= 1024;
                    unit = "GB";
                }
            }
        }
        return sizeFormat.format(size) + " " + unit;
    }

    /**
     * Total size of the data partition in bytes.
     */
    public static long getDataStorageSize() {
        return getTotalBytes(Environment.getDataDirectory().getPath());
    }

    @SuppressLint("NewApi")
    public static long getTotalBytes(String path) { //approximate total memory
        long totalBlocks = 0L, totalBlockSize = 0L;
        StatFs stat = new StatFs(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            totalBlockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            totalBlockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        }
        return totalBlocks * totalBlockSize;
    }

    /**
     * Uses integer division, which truncates, e.g. 2,000,000,000 becomes 1,953,125 KB and then
     * "1,907 MB". A size of 0 gives an empty string, and sizes under 1024 get no unit.
     */
    public static String formatSizeWithSeparators(long size) {

        String unit = null;
        if (size >= 1024) {
            size /= 1024;
            unit = " KB";
            if (size >= 1024) {
                size /= 1024;
                unit = " MB";
            }
        }
        if (size != 0) {
            StringBuilder buffer = new StringBuilder(Long.toString(size));
            // Inserting from the right end toward the left keeps the earlier indexes valid, e.g.
            // 1234567 becomes 1,234,567.
            for (int index = buffer.length() - 3; index > 0; index -= 3) {
                buffer.insert(index, ',');
            }
            if (null != unit) {
                buffer.append(unit);
            }
            return buffer.toString();
        }
        return "";
    }

    /**
     * Only a writable mount counts; a read-only mount has a different state and gives false.
     */
    public static boolean isExternalStorageMounted() {

        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
