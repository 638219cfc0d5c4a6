/*
 * Renders a view into a new ARGB_8888 bitmap of the same size. If the view has not been laid out,
 * its zero width or height makes createBitmap throw.
 */
package com.zenreria.td.webview_plugin.html2bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class Html2Bitmap {
    public Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
