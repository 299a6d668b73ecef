package com.galmevan.rickshawwaladriver;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.util.ArrayList;
import java.util.List;

public class VehicalDetailsAdapter extends RecyclerView.Adapter<VehicalDetailsAdapter.MyViewHolder> {

    private List<Driver> cabList;
    private RequestQueue requestQueue;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView photo;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            photo = view.findViewById(R.id.photo);
        }
    }

    public VehicalDetailsAdapter(VehicalDetailsActivity activity, List<Driver> cabList, ArrayList<Integer> alImage) {
        this.cabList = cabList;
        requestQueue = activity.requestQueue;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehical_details_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Driver driver = cabList.get(position);
        holder.title.setText(driver.getTitle());
        holder.photo.setImageDrawable(null);
        requestQueue.add(new ImageRequest(driver.getPhotoUrl(), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                holder.photo.setImageBitmap(bitmap);
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
    }

    @Override
    public int getItemCount() {
        return cabList.size();
    }
}
