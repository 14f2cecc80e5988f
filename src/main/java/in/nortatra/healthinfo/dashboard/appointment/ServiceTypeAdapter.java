/*
 * Fills a grid with service-type tiles, each an image resource loaded through Picasso above a
 * title. The image height is fixed to a tenth of the screen height. Tapping any tile asks the
 * hosting MainActivity to switch to the appointment form.
 */
package in.nortatra.healthinfo.dashboard.appointment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.nortatra.healthinfo.MainActivity;
import in.nortatra.healthinfo.R;
import in.nortatra.healthinfo.constants.IDashboard;

import java.util.ArrayList;

public class ServiceTypeAdapter extends RecyclerView.Adapter<ServiceTypeAdapter.ViewHolder> {

    private ArrayList<String> categoryName;
    private ArrayList<Integer> categoryImages;
    private Context context;
    private int imageHeight;

    public ServiceTypeAdapter(ArrayList<String> categoryName, Context context, ArrayList<Integer> categoryImages) {
        this.categoryName = categoryName;
        this.categoryImages = categoryImages;
        this.context = context;

        // Calculate size
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The height is in pixels and worked out once for all tiles. On a 1920-pixel-tall screen
        // each image is 192 pixels high, and integer division drops any remainder.
        imageHeight = metrics.heightPixels / 10;
    }

    @Override
    public ServiceTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_service_type, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The height is set on the view's existing layout params before Picasso loads, so the
        // launcher placeholder and the error image take the same height as the real picture.
        holder.imageViewCategoryImage.getLayoutParams().height = imageHeight;
        Picasso.with(context).load(categoryImages.get(position)).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(holder.imageViewCategoryImage);
        holder.textViewCategoryTitle.setText(categoryName.get(position));

        // Every tile opens IDashboard.APPOINTMENT whatever its position, so the chosen type is not
        // passed on.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context).switchFragments(IDashboard.APPOINTMENT);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes from the image list, so the name list must hold at least as many entries
        // or onBindViewHolder throws IndexOutOfBoundsException.
        return categoryImages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageViewCategoryImage;
        private TextView textViewCategoryTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            imageViewCategoryImage = itemView.findViewById(R.id.ivCategoryImage);
            textViewCategoryTitle = itemView.findViewById(R.id.tvCategoryTitle);
        }
    }

}
