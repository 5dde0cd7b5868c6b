/*
 * Shows one row per Template with its name, plus a location icon that is visible only for
 * templates that track location. A tap on a row reports that template to the listener, and a long
 * press on the icon shows a short toast. The list and the listener are held exactly as given.
 */
package com.elvitro.inspection.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvitro.inspection.R;
import com.elvitro.inspection.model.Template;
import com.elvitro.inspection.ui.callback.TemplateSelectionListener;

import java.util.List;

/**
 * Lists templates for selection. The position and overview flag set at construction are passed back
 * unchanged with every selection.
 */
public class TemplateRecyclerAdapter extends RecyclerView.Adapter<TemplateRecyclerAdapter.TemplateViewHolder> {

    private final List<Template> templates;
    private final TemplateSelectionListener listener;

    private final int configItemPosition;
    private final boolean showConfigOverviewNext;

    public TemplateRecyclerAdapter(List<Template> templates, TemplateSelectionListener listener, int configItemPosition, boolean showConfigOverviewNext) {
        this.templates = templates;
        this.listener = listener;
        this.configItemPosition = configItemPosition;
        this.showConfigOverviewNext = showConfigOverviewNext;
    }

    @NonNull
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View layoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_item_template, parent, false);
        return new TemplateViewHolder(layoutView);
    }

    public void onBindViewHolder(@NonNull TemplateViewHolder holder, final int position) {
        holder.templateName.setText(templates.get(position).getName());
        // GONE takes the icon out of the layout entirely, not just out of sight. The value is set
        // on both branches, so a reused holder cannot keep the previous row's setting.
        holder.locationImageView.setVisibility(templates.get(position).getTrackLocation() ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the click happens, so a row that has
                // moved since binding reports its current template. The listener is called without
                // a null check, so the constructor needs a non-null one.
                TemplateRecyclerAdapter.this.listener.onTemplateSelected(templates.get(holder.getAdapterPosition()), configItemPosition, showConfigOverviewNext);
            }
        });

        holder.locationImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so it goes no further as a long-click
                // event.
                Toast.makeText(v.getContext(), R.string.inspection_configuration_message_template_with_location, Toast.LENGTH_SHORT).show();

                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    static class TemplateViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pti_item_tv_name)
        TextView templateName;

        @BindView(R.id.pti_item_iv_location)
        ImageView locationImageView;

        TemplateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
