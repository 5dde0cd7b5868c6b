package com.elvitro.inspection.ui.callback;

import com.elvitro.inspection.data.AudioRecorderPlayer.PlaybackListener;
import com.elvitro.inspection.model.Result;
import com.elvitro.inspection.model.VoiceComment;

public interface InspectionItemListener {

    /**
     * Called with the whole comment text after every change.
     */
    void onCommentChanged(String comment);

    void onResultUpdated(Result result);

    void onPlayRecording(String filePath, PlaybackListener callback);

    void onShowImage(String filePath);

    void onDeleteVoiceComment(VoiceComment voiceComment);

    /**
     * The host does the camera and audio work: the picture, the recording and the playback.
     */
    void onTakePicture();

    void onStartRecording();

    void onStopPlayback();

    void onStopRecording();
    
}
