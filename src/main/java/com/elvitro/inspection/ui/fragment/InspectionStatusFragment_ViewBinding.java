/*
 * Binds the status screen's three text views and two image views into an InspectionStatusFragment
 * and routes clicks on the two images to the fragment's handlers. unbind may be called once after
 * construction: it nulls the five fields and removes both click listeners, so the views stop
 * referring to the fragment.
 */
package com.elvitro.inspection.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

public class InspectionStatusFragment_ViewBinding implements Unbinder {
  private InspectionStatusFragment target;

  /**
   * The location and comment views are kept separately because they carry listeners that unbind
   * must remove.
   */
  private View locationView;

  private View commentNeededView;

  public InspectionStatusFragment_ViewBinding(final InspectionStatusFragment target,
      View source) {
    this.target = target;

    View view;
    target.statusTextView = Utils.findRequiredViewAsType(source, R.id.pti_status_tv_status, "field 'statusTextView'", TextView.class);
    target.configTextView = Utils.findRequiredViewAsType(source, R.id.pti_status_tv_config, "field 'configTextView'", TextView.class);
    target.templatesTextview = Utils.findRequiredViewAsType(source, R.id.pti_status_tv_templates, "field 'templatesTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pti_status_iv_location, "field 'locationImageView' and method 'onLocationImageClicked'");
    target.locationImageView = Utils.castView(view, R.id.pti_status_iv_location, "field 'locationImageView'", ImageView.class);
    locationView = view;
    // Debouncing drops a repeated click until the first one is handled, so a double tap on an
    // archived location starts the map intent only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pti_status_iv_comment_needed, "field 'commentNeededImageView' and method 'onCommentNeededIconClicked'");
    target.commentNeededImageView = Utils.castView(view, R.id.pti_status_iv_comment_needed, "field 'commentNeededImageView'", ImageView.class);
    commentNeededView = view;
    // Clicks on the comment icon are debounced the same way, so a double tap shows one toast.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentNeededIconClicked();
      }
    });
  }

  @Override
  public void unbind() {
    InspectionStatusFragment target = this.target;
    // Clearing target before anything else makes a second call throw here instead of touching
    // listeners that are already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusTextView = null;
    target.configTextView = null;
    target.templatesTextview = null;
    target.locationImageView = null;
    target.commentNeededImageView = null;

    // The listeners capture the fragment, so removing them drops the views' reference back to it
    // before the view fields are cleared.
    locationView.setOnClickListener(null);
    locationView = null;
    commentNeededView.setOnClickListener(null);
    commentNeededView = null;
  }
}
