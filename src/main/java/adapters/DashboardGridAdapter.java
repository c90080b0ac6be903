package adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The dashboard tiles: one square ImageView per drawable id, a third of the screen width wide.
 * The array is kept, not copied, so entries replaced in it show after notifyDataSetChanged.
 */
public class DashboardGridAdapter extends BaseAdapter {

    public final Context context;
    public final DisplayMetrics metrics;
    public final Integer[] drawableIds;

    public DashboardGridAdapter(Context context, DisplayMetrics metrics, Integer[] drawableIds) {
        this.context = context;
        this.metrics = metrics;
        this.drawableIds = drawableIds;
    }

    /**
     * The last id is the notification icon, shown in the options menu, so the grid shows the
     * entries before it.
     */
    @Override
    public int getCount() {
        return drawableIds.length - 1;
    }

    @Override
    public Object getItem(int position) {
        return drawableIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            // The grid has 3 columns.
            int size = metrics.widthPixels / 3;
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        imageView.setImageResource(drawableIds[position]);
        return imageView;
    }
}
