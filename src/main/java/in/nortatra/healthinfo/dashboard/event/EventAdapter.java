/*
 * Binds a list of Event objects to RecyclerView rows. Each row is an inflated adapter_event layout
 * showing the event's title, description and date, plus an image that Picasso loads.
 */
package in.nortatra.healthinfo.dashboard.event;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.nortatra.healthinfo.R;
import in.nortatra.healthinfo.beans.Event;

import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {
    private Context context;
    /**
     * Holds the caller's list by reference rather than a copy. A null list is allowed and shows no
     * rows.
     */
    private ArrayList<Event> arrayList;

    public EventAdapter(Context context, ArrayList<Event> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_event, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The holder keeps the bound event, so the row knows which item it currently shows after
        // recycling.
        holder.event = arrayList.get(position);
        holder.textViewEventTitle.setText(holder.event.getName());
        holder.textViewEventDescription.setText(holder.event.getDescription());
        holder.textViewEventDate.setText(holder.event.getDate());
        // Picasso loads the image asynchronously. The launcher icon shows until the load finishes
        // and stays if the load fails.
        Picasso.with(context).load(holder.event.getImage()).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.imageViewEventImage);
    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    /**
     * Declared as an inner class so it can reach the adapter's context for the screen size.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private Event event;
        private TextView textViewEventTitle, textViewEventDescription, textViewEventDate;
        private ImageView imageViewEventImage;

        public ViewHolder(View itemView) {
            super(itemView);
            textViewEventTitle = itemView.findViewById(R.id.tvAdapterEventTitle);
            textViewEventDescription = itemView.findViewById(R.id.tvAdapterEventDescription);
            textViewEventDate = itemView.findViewById(R.id.tvAdapterEventDate);
            imageViewEventImage = itemView.findViewById(R.id.ivAdapterEventImage);

            // Sets the image height once per holder to a quarter of the screen height, for example
            // 480 px on a 1920 px screen. Recycled rows keep that size.
            imageViewEventImage.getLayoutParams().height = context.getResources().getDisplayMetrics().heightPixels / 4;
        }
    }
}
