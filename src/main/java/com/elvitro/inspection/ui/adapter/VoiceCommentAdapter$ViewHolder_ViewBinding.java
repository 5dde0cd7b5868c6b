/*
 * Binds the four views of a VoiceCommentAdapter.ViewHolder: the name text, the play and delete
 * icons and the playback progress bar. Each is found by id in the source view, and each lookup
 * throws if its view is missing or has another type. unbind releases all four, and the holder's
 * playing flag is left untouched.
 */
package com.elvitro.inspection.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.inspection.R;

public class VoiceCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VoiceCommentAdapter.ViewHolder target;

  @UiThread
  public VoiceCommentAdapter$ViewHolder_ViewBinding(VoiceCommentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.voiceCommentNameTextView = Utils.findRequiredViewAsType(source, R.id.pti_detail_tv_voice_comment_name, "field 'voiceCommentNameTextView'", TextView.class);
    target.playVoiceCommentImageView = Utils.findRequiredViewAsType(source, R.id.pti_detail_iv_voice_comment_play, "field 'playVoiceCommentImageView'", ImageView.class);
    target.deleteVoiceCommentImageView = Utils.findRequiredViewAsType(source, R.id.pti_detail_iv_voice_comment_delete, "field 'deleteVoiceCommentImageView'", ImageView.class);
    target.voiceCommentPlayStatusProgressbar = Utils.findRequiredViewAsType(source, R.id.pti_detail_pb_voice_comment_play_status, "field 'voiceCommentPlayStatusProgressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceCommentAdapter.ViewHolder target = this.target;
    // The target is set to null before the fields are cleared, so a repeated unbind throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voiceCommentNameTextView = null;
    target.playVoiceCommentImageView = null;
    target.deleteVoiceCommentImageView = null;
    target.voiceCommentPlayStatusProgressbar = null;
  }
}
