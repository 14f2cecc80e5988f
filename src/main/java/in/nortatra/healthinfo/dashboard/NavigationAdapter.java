/*
 * Builds the rows of a navigation list, each showing a menu title and icon taken from IDashboard
 * by position. The row whose position equals the hosting MainActivity's selectionPosition gets the
 * accent background, white text and the white icon set. Every other row is white with black text
 * and the normal icons. Row views are reused through a view holder kept in each view's tag.
 */
package in.nortatra.healthinfo.dashboard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.nortatra.healthinfo.MainActivity;
import in.nortatra.healthinfo.R;
import in.nortatra.healthinfo.constants.IDashboard;

public class NavigationAdapter extends ArrayAdapter<String> {

    private Context context;
    private ViewHolder viewHolder;

    public NavigationAdapter(Context context, String[] strings) {
        super(context, R.layout.adapter_navigation, strings);
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // A fresh view is inflated and its child lookups are cached in its tag only once. Recycled
        // views reuse the cached holder, so findViewById runs only when a row is first created.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_navigation, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textViewTitle = convertView.findViewById(R.id.tvNavigationAdapterTitle);
            viewHolder.imageView = convertView.findViewById(R.id.ivNavigationAdapter);
            viewHolder.relativeLayoutRow = convertView.findViewById(R.id.rlNavigationRow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.textViewTitle.setText(IDashboard.DASHBOARD_MENU[position]);

        // Both branches set background, text colour and icon, because a recycled view keeps
        // whatever its previous row set. The cast requires the adapter's context to be a
        // MainActivity, or a ClassCastException is thrown.
        if (position == ((MainActivity) context).selectionPosition) {
            viewHolder.relativeLayoutRow.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            viewHolder.textViewTitle.setTextColor(context.getResources().getColor(android.R.color.white));
            viewHolder.imageView.setImageResource(IDashboard.DASHBOARD_MENU_ICONS_WHITE[position]);
        } else {
            viewHolder.relativeLayoutRow.setBackgroundColor(context.getResources().getColor(android.R.color.white));
            viewHolder.textViewTitle.setTextColor(context.getResources().getColor(android.R.color.black));
            viewHolder.imageView.setImageResource(IDashboard.DASHBOARD_MENU_ICONS[position]);
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView textViewTitle, textViewBadge;
        private ImageView imageView;
        private RelativeLayout relativeLayoutRow;
    }
}
