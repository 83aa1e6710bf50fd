package vn.pelnovia.fastchager;

import android.graphics.drawable.Drawable;

/**
 * One installed app with cache, as ServiceClean finds it and CleanAdapter lists it.
 */
public class Item {
    public final String packageName;
    public final String label;
    public final Drawable icon;
    public final long cacheSize;

    public Item(String packageName, String label, Drawable icon, long cacheSize) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.cacheSize = cacheSize;
    }
}
