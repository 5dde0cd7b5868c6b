/*
 * Wires the views of an inspection item screen into an InspectionItemFragment and releases them
 * again. The constructor looks up each view in the inflated layout by id and stores it in a
 * fragment field. It also attaches a click listener to the add-photo button and a touch listener
 * to the microphone button, and both forward to fragment methods. unbind may then be called once:
 * it nulls every field the constructor set and removes both listeners, so the views no longer
 * refer to the fragment.
 */
package com.elvitro.inspection.ui.fragment;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

public class InspectionItemFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already released,
   * and a further unbind throws.
   */
  private InspectionItemFragment target;

  /**
   * Kept beside the fragment field so unbind can remove the click listener installed on this view.
   */
  private View addPhotoView;

  /**
   * Kept so unbind can remove the touch listener installed on the microphone view.
   */
  private View micView;

  /**
   * Lint flags a view that gets a touch listener without a performClick path; this annotation
   * silences that check for the microphone listener below.
   */
  @SuppressLint("ClickableViewAccessibility")
  public InspectionItemFragment_ViewBinding(final InspectionItemFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field if the layout has no view
    // with that id or the view has another type, so a layout change fails here at bind time rather
    // than as a null later.
    target.elementTitleTextView = Utils.findRequiredViewAsType(source, R.id.pti_detail_tv_title, "field 'elementTitleTextView'", TextView.class);
    target.elementVehicleImageView = Utils.findRequiredViewAsType(source, R.id.pti_detail_iv_vehicle, "field 'elementVehicleImageView'", ImageView.class);
    target.elementSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.pti_detail_tv_subtitle, "field 'elementSubtitleTextView'", TextView.class);
    target.picturesRecyclerView = Utils.findRequiredViewAsType(source, R.id.pti_detail_rv_pictures, "field 'picturesRecyclerView'", RecyclerView.class);
    target.elementStateRadioGroup = Utils.findRequiredViewAsType(source, R.id.pti_detail_rg_state, "field 'elementStateRadioGroup'", RadioGroup.class);
    target.elementStateNotOkRadioButton = Utils.findRequiredViewAsType(source, R.id.pti_detail_rb_not_ok, "field 'elementStateNotOkRadioButton'", RadioButton.class);
    target.elementStateOkRadioButton = Utils.findRequiredViewAsType(source, R.id.pti_detail_rb_ok, "field 'elementStateOkRadioButton'", RadioButton.class);
    target.elementStateNotAvailableRadioButton = Utils.findRequiredViewAsType(source, R.id.pti_detail_rb_n_a, "field 'elementStateNotAvailableRadioButton'", RadioButton.class);
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.pti_detail_et_comment, "field 'commentEditText'", EditText.class);
    target.photoRequiredImageView = Utils.findRequiredViewAsType(source, R.id.pti_detail_iv_photo_required, "field 'photoRequiredImageView'", ImageView.class);
    target.commentRequiredImageView = Utils.findRequiredViewAsType(source, R.id.pti_detail_iv_comment_required, "field 'commentRequiredImageView'", ImageView.class);
    target.detailImageView = Utils.findRequiredViewAsType(source, R.id.pti_detail_image, "field 'detailImageView'", ImageView.class);
    target.detailTextView = Utils.findRequiredViewAsType(source, R.id.pti_detail_tv_description, "field 'detailTextView'", TextView.class);
    // The section containers are bound as plain View, so any view type with these ids is accepted.
    target.commentSectionView = Utils.findRequiredView(source, R.id.pti_detail_section_comment, "field 'commentSectionView'");
    target.picturesSectionView = Utils.findRequiredView(source, R.id.pti_detail_section_pictures, "field 'picturesSectionView'");
    target.detailsSectionView = Utils.findRequiredView(source, R.id.pti_detail_section_details, "field 'detailsSectionView'");
    target.measuredSectionView = Utils.findRequiredView(source, R.id.pti_detail_section_measured, "field 'measuredSectionView'");
    target.recordingStatusTextView = Utils.findRequiredViewAsType(source, R.id.pti_detail_tv_status_recording, "field 'recordingStatusTextView'", TextView.class);
    target.recordingsRecyclerView = Utils.findRequiredViewAsType(source, R.id.pti_detail_rv_recordings, "field 'recordingsRecyclerView'", RecyclerView.class);
    // One view serves both a field and a listener, so it is looked up once and then cast; the
    // description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.pti_detail_iv_photo_add, "field 'addPhotoImageButton' and method 'onAddPhotoViewClicked'");
    target.addPhotoImageButton = Utils.castView(view, R.id.pti_detail_iv_photo_add, "field 'addPhotoImageButton'", ImageButton.class);
    addPhotoView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap calls onAddPhotoViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddPhotoViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.pti_detail_iv_mic, "field 'addVoiceCommentImageButton' and method 'onMicButtonTouched'");
    target.addVoiceCommentImageButton = Utils.castView(view, R.id.pti_detail_iv_mic, "field 'addVoiceCommentImageButton'", ImageButton.class);
    micView = view;
    // Every touch event is passed on, not just clicks. The fragment's return value decides whether
    // the event is consumed; returning false on the initial down means Android sends no further
    // events of that gesture to this listener.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onMicButtonTouched(p0, p1);
      }
    });
    target.voiceRecordingSectionView = Utils.findRequiredView(source, R.id.pti_detail_section_comment_voice, "field 'voiceRecordingSectionView'");
    target.commentRequiredTextView = Utils.findRequiredViewAsType(source, R.id.pti_detail_tv_comment_required, "field 'commentRequiredTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    InspectionItemFragment target = this.target;
    // Reading and clearing target before anything else makes a second call fail here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point, fragment code that touches these fields sees null instead of views from
    // the released hierarchy.
    target.elementTitleTextView = null;
    target.elementVehicleImageView = null;
    target.elementSubtitleTextView = null;
    target.picturesRecyclerView = null;
    target.elementStateRadioGroup = null;
    target.elementStateNotOkRadioButton = null;
    target.elementStateOkRadioButton = null;
    target.elementStateNotAvailableRadioButton = null;
    target.commentEditText = null;
    target.photoRequiredImageView = null;
    target.commentRequiredImageView = null;
    target.detailImageView = null;
    target.detailTextView = null;
    target.commentSectionView = null;
    target.picturesSectionView = null;
    target.detailsSectionView = null;
    target.measuredSectionView = null;
    target.recordingStatusTextView = null;
    target.recordingsRecyclerView = null;
    target.addPhotoImageButton = null;
    target.addVoiceCommentImageButton = null;
    target.voiceRecordingSectionView = null;
    target.commentRequiredTextView = null;

    // The listeners capture the fragment, so removing them drops the views' reference back to it;
    // both views are still non-null here because only this method clears them.
    addPhotoView.setOnClickListener(null);
    addPhotoView = null;
    micView.setOnTouchListener(null);
    micView = null;
  }
}
