package com.elvitro.inspection.ui.callback;

import com.elvitro.inspection.data.AudioRecorderPlayer.PlaybackListener;
import com.elvitro.inspection.model.Result;
import com.elvitro.inspection.model.VoiceComment;

public interface InspectionItemListener {

    /**
     * Items are identified by string id here, unlike the UUIDs in the update events.
     */
    void onItemSelected(String itemId);

    void onResultUpdated(Result result);

    void onImageAdded(String comment, PlaybackListener callback);

    void onItemDeleted(String itemId);

    void onVoiceCommentUpdated(VoiceComment voiceComment);

    /**
     * Along with the progress and empty-state calls, lets the list drive its host screen.
     */
    void onRefresh();

    void hideProgress();

    void showProgress();

    void showEmptyState();
    
}
