/*
 * Shows each VoiceComment as a numbered recording row whose play icon toggles between play and
 * stop. Starting and stopping playback, and handling delete taps, all go through the
 * InspectionItemListener. Each holder's playing flag drives its icon and progress bar, and that
 * flag is changed in three places: the play click, the playback callbacks and onViewRecycled. The
 * listener is called without null checks, so the adapter needs a non-null one.
 */
package com.elvitro.inspection.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvitro.inspection.BaseApplication;
import com.elvitro.inspection.R;
import com.elvitro.inspection.data.AudioRecorderPlayer;
import com.elvitro.inspection.model.VoiceComment;
import com.elvitro.inspection.ui.callback.InspectionItemListener;

import java.util.List;

import javax.inject.Inject;

/**
 * Lists voice comments with play/stop and an optional delete. Playback state lives in each
 * ViewHolder; a holder that is recycled stops its playback, so the state never reaches another
 * comment.
 */
public class VoiceCommentAdapter extends RecyclerView.Adapter<VoiceCommentAdapter.ViewHolder> {

    /**
     * The adapter never removes a comment itself; a delete tap only reaches the listener.
     */
    private List<VoiceComment> comments;

    @Inject
    Context context;

    private InspectionItemListener listener;
    /**
     * Fixed for the adapter's lifetime: true shows the delete icon on every row, and false hides
     * it on every row.
     */
    private boolean canDelete;

    public VoiceCommentAdapter(List<VoiceComment> comments, boolean canDelete, InspectionItemListener listener) {
        BaseApplication.getComponent().inject(this);
        this.comments = comments;
        this.canDelete = canDelete;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View layoutView =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_pti_detail_recording, parent, false);
        return new ViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final VoiceComment comment = comments.get(position);

        // Rows are numbered from one by position, so position 0 is formatted with 1. The number is
        // not tied to the comment, so later rows take new numbers when they are rebound after a
        // deletion.
        holder.voiceCommentNameTextView.setText(String.format(context.getString(R.string.pti_detail_recording), position + 1));

        // Restores the icon from the holder's playing flag, which onViewRecycled resets before a
        // holder shows another comment.
        holder.playVoiceCommentImageView.setImageDrawable(
                context.getResources().getDrawable(holder.playing ? R.drawable.ic_stop : R.drawable.ic_play));

        // Both click handlers are replaced on every bind and capture this holder and the comment
        // bound right now.
        holder.playVoiceCommentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping only resets the local UI and calls onStopPlayback; stopping the player
                // itself is left to the listener.
                if (holder.playing) {
                    holder.playing = false;
                    listener.onStopPlayback();
                    holder.playVoiceCommentImageView.setImageDrawable(
                            context.getResources().getDrawable(R.drawable.ic_play));
                    // Only the progress is reset and max is left as it was, so the bar simply
                    // shows empty.
                    holder.voiceCommentPlayStatusProgressbar.setProgress(0);
                } else {
                    holder.playing = true;
                    holder.playVoiceCommentImageView.setImageDrawable(
                            context.getResources().getDrawable(R.drawable.ic_stop));

                    // Playback callbacks update this holder's views directly; the playback is
                    // stopped when the holder is recycled.
                    AudioRecorderPlayer.PlaybackListener playbackListener =
                            new AudioRecorderPlayer.PlaybackListener() {
                                @Override
                                public void onPlaybackProgress(int currentPosition, int max) {
                                    // max is set before progress on every update, so the bar
                                    // scales to the recording's length. For example,
                                    // currentPosition 1500 with max 6000 shows the bar a quarter
                                    // full.
                                    holder.voiceCommentPlayStatusProgressbar.setMax(max);
                                    holder.voiceCommentPlayStatusProgressbar.setProgress(currentPosition);
                                }

                                @Override
                                public void onPlaybackCompleted() {
                                    // Completion puts the holder back in the idle state (empty
                                    // bar, play icon and playing false), which matches what a stop
                                    // click leaves.
                                    holder.voiceCommentPlayStatusProgressbar.setProgress(0);
                                    holder.playVoiceCommentImageView.setImageDrawable(
                                            context.getResources().getDrawable(R.drawable.ic_play));
                                    holder.playing = false;
                                }
                            };

                    // Playback starts through onPlayRecording, passing the comment's file and the
                    // callbacks.
                    listener.onPlayRecording(comment.getFile(), playbackListener);
                }
            }
        });

        // Visibility is set on both branches explicitly instead of relying on the layout's
        // default.
        if (canDelete) {
            holder.deleteVoiceCommentImageView.setVisibility(View.VISIBLE);
            holder.deleteVoiceCommentImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured comment object is passed, not a position, so the listener gets
                    // the comment this row showed when it was bound.
                    listener.onDeleteVoiceComment(comment);
                }
            });
        } else {
            holder.deleteVoiceCommentImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // A recycled holder no longer shows its comment, so the playback it started is stopped.
        if (holder.playing) {
            // The icon is not reset here, because onBindViewHolder sets it from the now-false flag
            // when the holder is reused.
            holder.playing = false;
            listener.onStopPlayback();
            holder.voiceCommentPlayStatusProgressbar.setProgress(0);
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pti_detail_tv_voice_comment_name)
        TextView voiceCommentNameTextView;

        @BindView(R.id.pti_detail_iv_voice_comment_play)
        ImageView playVoiceCommentImageView;

        @BindView(R.id.pti_detail_iv_voice_comment_delete)
        ImageView deleteVoiceCommentImageView;

        @BindView(R.id.pti_detail_pb_voice_comment_play_status)
        ProgressBar voiceCommentPlayStatusProgressbar;

        /**
         * Starts false. A play click sets it true, and a stop click, playback completion or
         * recycling sets it back to false.
         */
        boolean playing = false;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
