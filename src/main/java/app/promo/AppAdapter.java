/*
 * Supplies the cells of CrossAppsDialog's grid from a list of CrossAppsDialog.AppInfo. Each cell
 * shows the app's icon, loaded by Glide, and its name, and a recycled cell is rebound rather than
 * inflated again.
 */
package app.promo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talmelor.vdmaker.R;

import java.util.List;

/**
 * Grid cells of CrossAppsDialog: the app's icon and name.
 */
public class AppAdapter extends BaseAdapter {
    /**
     * Every element must be a CrossAppsDialog.AppInfo, since getView casts it.
     */
    public final List apps;

    public AppAdapter(List apps) {
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating only when no view is recycled keeps scrolling from building new cells.
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cross_app, parent, false);
        CrossAppsDialog.AppInfo app = (CrossAppsDialog.AppInfo) apps.get(position);
        Glide.with(view).load(app.icon).into((ImageView) view.findViewById(R.id.iv));
        ((TextView) view.findViewById(R.id.tv)).setText(app.name);
        return view;
    }
}
