/*
 * Shows InspectionImage thumbnails loaded from files under the app's internal files directory, and
 * reports a tapped image's full path to an InspectionItemListener. Each path is the files
 * directory, then a slash, then the image's file value. The same rule builds the path at bind time
 * and on click. Context comes from the application component during construction.
 */
package com.elvitro.inspection.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elvitro.inspection.BaseApplication;
import com.elvitro.inspection.R;
import com.elvitro.inspection.model.InspectionImage;
import com.elvitro.inspection.ui.callback.InspectionItemListener;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class InspectionImageAdapter extends RecyclerView.Adapter<InspectionImageAdapter.ViewHolder> {

    private final List<InspectionImage> images;

    @Inject
    Context context;
    private final InspectionItemListener listener;

    public InspectionImageAdapter(List<InspectionImage> images, InspectionItemListener listener) {
        BaseApplication.getComponent().inject(this);
        this.images = images;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        final View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_pti_detail_image, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // For example, a files directory /files and a file value a.jpg give /files/a.jpg. The file
        // value is appended exactly as stored.
        File imageFile = new File(context.getFilesDir() + "/" + images.get(position).getFile());

        // A missing file clears the view, so a recycled view does not keep the previous row's
        // bitmap.
        if (imageFile.exists()) {
            // asBitmap decodes the file as a single still bitmap, and the disk cache keeps the
            // source data for later binds.
            Glide
                    .with(context)
                    .asBitmap()
                    .load(imageFile)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(holder.imageView);
            // A transparent filter colour replaces any tint left on this view, so the bitmap shows
            // untinted.
            holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.transparent));
        } else {
            Glide.with(context).clear(holder.imageView);
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not captured at bind time, so it
                // follows later insertions and removals. NO_POSITION is filtered out in
                // onImageClicked.
                onImageClicked(holder.getAdapterPosition());
            }
        });
    }

    private void onImageClicked(int position) {
        if (listener != null && position != RecyclerView.NO_POSITION) {
            // Clicking an image reports its absolute path through onShowImage, built with the
            // same rule as at bind time.
            listener.onShowImage(context.getFilesDir() + "/" + images.get(position).getFile());
        }
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pti_detail_iv_image)
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
