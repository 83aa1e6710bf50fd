/*
 * Adapter over a list of Item that also handles row taps. getView reuses the recycled row when the
 * list passes one, or else inflates item_cache. It then fills in the icon, the label and a cache
 * size converted by StorageUtil.convertContain. As the ListView's OnItemClickListener, the same
 * object opens the application details screen for the tapped item's package.
 */
package vn.pelnovia.fastchager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Lists the apps with cache (icon, name, cache size). A tap opens that app's system details screen.
 */
public class CleanAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private final Context mContext;
    /**
     * The list is kept as passed, not copied, so later changes to it show up in getCount and
     * getItem.
     */
    private final List<Item> mItems;

    public CleanAdapter(Context context, List<Item> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Item getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow the list order rather than the app.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself. Passing parent lets
            // the root's layout params apply.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_cache, parent, false);
        }
        Item item = getItem(position);
        // The pattern "0.#" keeps at most one decimal and drops a trailing zero. 2097152 bytes
        // shows as "2 MB" and 1536 bytes as "1.5 KB".
        DungChung size = StorageUtil.convertContain(item.cacheSize);
        ((ImageView) convertView.findViewById(R.id.img_icon)).setImageDrawable(item.icon);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.label);
        ((TextView) convertView.findViewById(R.id.tv_size)).setText(new DecimalFormat("0.#").format(size.value) + " " + size.suffix);
        return convertView;
    }

    /**
     * The position indexes mItems directly, and the package: URI names the app whose details
     * screen opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mContext is the application context, so the screen opens in a new task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + getItem(position).packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
