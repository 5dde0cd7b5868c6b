/*
 * Shows one row per Category with its image, its name and a count of finished items against total
 * inspection items. Both counts are taken from the shared InspectionCombination. The constructor
 * fills the URL provider and Context from the application component before storing the list, the
 * combination and the listener. onBindViewHolder reads all of these for each row, and a tap hands
 * the row's Category to the listener. The list is held by reference, so a change to it shows only
 * after the adapter is notified.
 */
package com.elvitro.inspection.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elvitro.inspection.BaseApplication;
import com.elvitro.inspection.R;
import com.elvitro.inspection.data.InspectionDataSource;
import com.elvitro.inspection.model.Category;
import com.elvitro.inspection.model.InspectionCombination;
import com.elvitro.inspection.model.InspectionItem;
import com.elvitro.inspection.ui.callback.CategorySelectionListener;

import java.util.List;

import javax.inject.Inject;

public class CategoryRecyclerAdapter extends RecyclerView.Adapter<CategoryRecyclerAdapter.CategoryViewHolder> {

    private final List<Category> categories;
    private final InspectionCombination combination;
    private final CategorySelectionListener listener;

    /**
     * Filled, like context, by the component inject call on the constructor's first line. It turns
     * an image's file value into the URL that Glide loads.
     */
    @Inject
    InspectionDataSource fileUrlProvider;

    @Inject
    Context context;

    public CategoryRecyclerAdapter(List<Category> categories, InspectionCombination combination, CategorySelectionListener listener) {
        BaseApplication.getComponent().inject(this);
        this.categories = categories;
        this.combination = combination;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_pti_category, parent, false);
        return new CategoryViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        final Category category = categories.get(position);
        // The total in the status text is the size of this unified list, while the finished count
        // comes separately from getFinishedItemsPerCategory. For example, 3 finished of 8 unified
        // items formats the status string with the arguments 3 and 8.
        List<InspectionItem> ungroupedInspectionItemsForCategoryId =
                combination.getUnifiedInspectionItemsForCategoryId(category.getId());

        // When the image or its file is null the ImageView is cleared, so a recycled row does not
        // keep the earlier picture.
        if (category.getImage() != null && category.getImage().getFile() != null) {
            String imageUrl = fileUrlProvider.getSharedImageUrl(category.getImage().getFile());
            // DiskCacheStrategy.DATA keeps the fetched source data on disk, so a row that scrolls
            // back in reloads it from the cache instead of fetching it again.
            Glide.with(context).load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA).into(holder.categoryImage);
        } else {
            Glide.with(context).clear(holder.categoryImage);
        }
        holder.descriptionTextView.setText(category.getName());
        holder.stateTextView.setText(
                String.format(
                        context.getResources().getString(R.string.inspection_perform_status_concat_checked_all),
                        combination.getFinishedItemsPerCategory(category.getId()),
                        ungroupedInspectionItemsForCategoryId.size()));

        // A new listener is set on every bind and captures this row's category, so a reused holder
        // reports the category it shows now. A null listener makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategorySelected(category);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        ImageView categoryImage;
        TextView descriptionTextView;
        TextView stateTextView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            // This field hides ViewHolder's own itemView and holds the child with id
            // pti_category_item, which is the view that gets the click listener in
            // onBindViewHolder.
            this.itemView = itemView.findViewById(R.id.pti_category_item);
            this.categoryImage = itemView.findViewById(R.id.pti_category_image);
            this.descriptionTextView = itemView.findViewById(R.id.pti_category_tv_description);
            this.stateTextView = itemView.findViewById(R.id.pti_category_tv_state);
        }
    }
}
