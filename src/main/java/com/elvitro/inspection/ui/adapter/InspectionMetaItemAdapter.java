/*
 * Shows a read-only list of MetaInfoItem rows, each with a title text and a value text. There is
 * one view type and no click handling. Each bind reads the item from the list that was given to
 * the constructor.
 */
package com.elvitro.inspection.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvitro.inspection.R;
import com.elvitro.inspection.ui.MetaInfoItem;

import java.util.List;

public class InspectionMetaItemAdapter extends RecyclerView.Adapter<InspectionMetaItemAdapter.InspectionMetaItemViewHolder> {

    /**
     * Held by reference, not copied, so the RecyclerView sees a change to this list only after a
     * notify call.
     */
    private final List<MetaInfoItem> items;

    public InspectionMetaItemAdapter(List<MetaInfoItem> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public InspectionMetaItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_inspection_meta, parent, false);
        return new InspectionMetaItemViewHolder(layoutView);

    }

    @Override
    public void onBindViewHolder(@NonNull InspectionMetaItemViewHolder holder, int position) {
        // Both texts are set on every bind, which overwrites whatever a reused holder showed
        // before.
        holder.metaItemTitleTextView.setText(items.get(position).getTitle());
        holder.metaItemValueTextView.setText(items.get(position).getValue());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class InspectionMetaItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.inspection_meta_item_tv_title)
        TextView metaItemTitleTextView;
        @BindView(R.id.inspection_meta_item_tv_value)
        TextView metaItemValueTextView;

        InspectionMetaItemViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the two @BindView fields from the row layout and throws if either
            // id is absent.
            ButterKnife.bind(this, itemView);
        }
    }
}
