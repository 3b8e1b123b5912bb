// Stand-in for Pgyer's image helper: decodes an image file.
package com.pgyersdk.c;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class i {

    public static Bitmap a(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
