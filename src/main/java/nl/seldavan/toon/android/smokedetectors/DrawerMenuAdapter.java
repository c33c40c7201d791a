/*
 * Builds the navigation drawer rows from DrawerMenuListItem entries. Each row shows a label and
 * icon from resource ids, plus a badge when the count is positive. Row views are recycled through
 * a DrawerItemHolder kept in the view's tag, so findViewById runs only when a view is first
 * inflated. The badge count is drawn into a bitmap with TextBitmapRenderer and set as the badge's
 * image.
 */
package nl.seldavan.toon.android.smokedetectors;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import nl.seldavan.apps.toonopafstand.R;
import nl.seldavan.toon.android.pojos.DrawerMenuListItem;
import nl.seldavan.toon.android.utils.TextBitmapRenderer;

public class DrawerMenuAdapter extends ArrayAdapter<DrawerMenuListItem> {

    private LayoutInflater inflater;
    private List<DrawerMenuListItem> items;

    public DrawerMenuAdapter(Context context, List<DrawerMenuListItem> items) {
        super(context, R.layout.listitem_main_drawer, items);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Set items.
     * @param items
     */
    public void setItems(List<DrawerMenuListItem> items) {
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItemHolder holder;

        // A new view gets its holder here. A recycled view carries the holder in its tag from its
        // first inflation.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_main_drawer, parent, false);

            holder = new DrawerItemHolder();

            holder.icon = (ImageView) convertView.findViewById(R.id.more_item_icon);
            holder.label = (TextView) convertView.findViewById(R.id.drawer_list_item_textview);
            holder.badge = (ImageView) convertView.findViewById(R.id.drawer_list_badge_imageview);
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.drawer_list_item_layout);

            convertView.setTag(holder);
        } else {
            holder = (DrawerItemHolder) convertView.getTag();
        }

        // Reads from the field that setItems replaces.
        DrawerMenuListItem item = items.get(position);

        holder.label.setText(parent.getContext().getResources().getString(item.mTextResId));
        holder.icon.setBackgroundResource(item.mDrawableResId);

        // Only a positive count shows the badge, so 0 or a negative count hides it.
        if (item.mBadgeCount > 0) {
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setBackgroundResource(item.mBadgeDrawableResId);
            // The 12 sp text size is converted with scaledDensity so it follows the user's font
            // scale. For example, a scaledDensity of 2.0 gives 24 px.
            Bitmap textBitmap = TextBitmapRenderer.createTextBitmap(
                    parent.getContext().getResources().getColor(item.mBadgeColor),
                    (int) (12 * parent.getContext().getResources().getDisplayMetrics().scaledDensity),
                    Integer.toString(item.mBadgeCount),
                    "fonts/OpenSans-Semibold.ttf");
            holder.badge.setImageBitmap(textBitmap);
        } else {
            holder.badge.setVisibility(View.GONE);
            // Resource 0 removes the row layout's background.
            holder.layout.setBackgroundResource(0);
        }

        return convertView;
    }
}
