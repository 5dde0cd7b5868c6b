/*
 * Shows and edits one inspection item: the result radio buttons, a text comment, photos,
 * hold-to-record voice comments, template detail image and text, and measured values. The host
 * activity must implement InspectionItemListener and receives the user's changes, including
 * result, comment, photo request and recording start and stop. setInspectionItem supplies the item
 * and combination, and updateViews fills the views only once both they and the bound layout exist,
 * so setInspectionItem may come before or after onCreateView. EventBus item-update events refresh
 * the photo and voice lists, and updateRequirementVisibility recomputes required markers and
 * hidden sections from the template's requirements.
 */
package com.elvitro.inspection.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.elvitro.inspection.BaseApplication;
import com.elvitro.inspection.R;
import com.elvitro.inspection.data.AudioRecorderPlayer;
import com.elvitro.inspection.data.InspectionDataSource;
import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.InspectionCombination;
import com.elvitro.inspection.model.InspectionItem;
import com.elvitro.inspection.model.Requirement;
import com.elvitro.inspection.model.Requirements;
import com.elvitro.inspection.model.Result;
import com.elvitro.inspection.model.Vehicle;
import com.elvitro.inspection.model.event.InspectionItemUpdateEvent;
import com.elvitro.inspection.ui.adapter.InspectionImageAdapter;
import com.elvitro.inspection.ui.adapter.VoiceCommentAdapter;
import com.elvitro.inspection.ui.callback.InspectionItemListener;
import com.elvitro.inspection.ui.decoration.GridSpacingDecoration;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;

public class InspectionItemFragment extends Fragment implements TextWatcher, RadioGroup.OnCheckedChangeListener {

    /**
     * Injected in the constructor, so these exist before any lifecycle callback runs.
     */
    @Inject
    InspectionDataSource dataSource;

    @Inject
    AppModel appModel;

    @Inject
    AudioRecorderPlayer audioRecorderPlayer;

    /**
     * Assigned by ButterKnife.bind in onCreateView and null before that; updateViews and
     * updateRequirementVisibility test elementTitleTextView or commentEditText to detect whether
     * binding has happened.
     */
    @BindView(R.id.pti_detail_tv_title)
    TextView elementTitleTextView;

    @BindView(R.id.pti_detail_iv_vehicle)
    ImageView elementVehicleImageView;

    @BindView(R.id.pti_detail_tv_subtitle)
    TextView elementSubtitleTextView;

    @BindView(R.id.pti_detail_rb_ok)
    RadioButton elementStateOkRadioButton;

    @BindView(R.id.pti_detail_rb_not_ok)
    RadioButton elementStateNotOkRadioButton;

    @BindView(R.id.pti_detail_rb_n_a)
    RadioButton elementStateNotAvailableRadioButton;

    @BindView(R.id.pti_detail_et_comment)
    EditText commentEditText;

    @BindView(R.id.pti_detail_rv_pictures)
    RecyclerView picturesRecyclerView;

    @BindView(R.id.pti_detail_rg_state)
    RadioGroup elementStateRadioGroup;

    @BindView(R.id.pti_detail_iv_comment_required)
    ImageView commentRequiredImageView;

    @BindView(R.id.pti_detail_tv_comment_required)
    TextView commentRequiredTextView;

    @BindView(R.id.pti_detail_iv_photo_required)
    ImageView photoRequiredImageView;

    @BindView(R.id.pti_detail_iv_photo_add)
    ImageButton addPhotoImageButton;

    @BindView(R.id.pti_detail_section_comment)
    View commentSectionView;

    @BindView(R.id.pti_detail_section_comment_voice)
    View voiceRecordingSectionView;

    @BindView(R.id.pti_detail_section_pictures)
    View picturesSectionView;

    @BindView(R.id.pti_detail_rv_recordings)
    RecyclerView recordingsRecyclerView;

    @BindView(R.id.pti_detail_iv_mic)
    ImageButton addVoiceCommentImageButton;

    @BindView(R.id.pti_detail_tv_status_recording)
    TextView recordingStatusTextView;

    @BindView(R.id.pti_detail_section_details)
    View detailsSectionView;

    @BindView(R.id.pti_detail_section_measured)
    View measuredSectionView;

    @BindView(R.id.pti_detail_image)
    ImageView detailImageView;

    @BindView(R.id.pti_detail_tv_description)
    TextView detailTextView;



    /**
     * Stays null until setInspectionItem; updateViews does nothing while it is null.
     */
    private InspectionItem inspectionItem;

    private InspectionCombination inspectionCombination;
    /**
     * Result last chosen in the radio group or loaded from the item in updateViews.
     */
    private Result result;
    private InspectionItemListener interactionHandler;
    /**
     * Last value passed to setUserVisibleHint; updateViews refreshes the requirement markers only
     * when it is true.
     */
    private boolean userVisible;
    /**
     * False puts the fragment into read-only summary mode; read from the arguments in onCreate.
     */
    private boolean interactive;
    /**
     * True from a mic press until its release or cancel, so a second down event cannot start
     * another recording.
     */
    private boolean recording;
    /**
     * Created anew on each recording start and run on the main looper to update the elapsed-time
     * text.
     */
    private Runnable recordingTicker;
    private Handler recordingHandler;

    /**
     * The flag travels in the arguments bundle, which the system restores when it recreates the
     * fragment, unlike a plain field.
     */
    public static InspectionItemFragment newInstance(boolean interactive) {
        InspectionItemFragment f = new InspectionItemFragment();
        Bundle args = new Bundle();
        args.putBoolean("interactive", interactive);
        f.setArguments(args);
        return f;
    }

    /**
     * Injecting here means the injected fields exist as soon as the instance does, including when
     * the system recreates it through this no-argument constructor.
     */
    public InspectionItemFragment() {
        BaseApplication.getComponent().inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle set by newInstance; a fragment created without it has no
        // arguments to read.
        interactive = getArguments().getBoolean("interactive");
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the views are released keeps update events from reaching unbound
        // lists, and stopping the ticker stops its once-a-second writes to the status text.
        EventBus.getDefault().unregister(this);
        stopRecordingTimer();
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the only callback route, so attaching to any context that does not
        // implement the listener throws at once.
        if (context instanceof InspectionItemListener) {
            interactionHandler = (InspectionItemListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement InspectionItemDetailInteractionHandler");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onCheckedChanged and afterTextChanged test this for null before calling it.
        interactionHandler = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inspection_item_detail, container, false);
        // Binding must come before updateViews, which returns early while elementTitleTextView is
        // still null; the EventBus registration here is undone in onDestroyView.
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        // Fills the views if setInspectionItem already ran; otherwise setInspectionItem fills them
        // later.
        updateViews();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // The hint can arrive before any item is set, hence the null check;
        // updateRequirementVisibility also needs bound views and interactive mode.
        if (isVisibleToUser && inspectionItem != null) {
            updateRequirementVisibility();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
        // A cleared group reports -1, which falls to the default and becomes NOT_SET.
        switch (radioButtonId) {
            case R.id.pti_detail_rb_ok:
                result = Result.OK;
                break;
            case R.id.pti_detail_rb_not_ok:
                result = Result.NOT_OK;
                break;
            case R.id.pti_detail_rb_n_a:
                result = Result.N_A;
                break;
            default:
                result = Result.NOT_SET;
        }

        if (interactionHandler != null) {
            interactionHandler.onResultUpdated(result);
        }
        // Runs after the listener call; the visibility logic reads the item's own result and
        // state, not the result field.
        updateRequirementVisibility();
    }

    @OnClick(R.id.pti_detail_iv_photo_add)
    public void onAddPhotoViewClicked() {
        interactionHandler.onTakePicture();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (interactionHandler != null) {
            // Each edit sends the whole current text, not just the change; with no listener the
            // markers are not refreshed either.
            interactionHandler.onCommentChanged(s.toString());
            updateRequirementVisibility();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @OnTouch(R.id.pti_detail_iv_mic)
    public boolean onMicButtonTouched(View v, MotionEvent event) {
        // Returning true consumes the gesture, so the matching up or cancel event is delivered to
        // this handler as well.
        if (MotionEvent.ACTION_DOWN == event.getAction() && !recording) {
            v.setPressed(true);
            interactionHandler.onStartRecording();
            // The start time is captured once so the ticker derives elapsed time from the clock
            // instead of counting ticks.
            long startTime = System.currentTimeMillis();
            recording = true;
            startRecordingTimer(startTime);
        } else if ((MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) && recording) {
            interactionHandler.onStopRecording();
            recording = false;
            stopRecordingTimer();
            v.setPressed(false);
        }
        return true;
    }

    private void startRecordingTimer(final long startTime) {
        // The main looper is needed because the ticker writes to a TextView.
        recordingHandler = new Handler(Looper.getMainLooper());
        recordingTicker = new Runnable() {
            @Override
            public void run() {
                // Elapsed time is truncated to whole seconds: started at 10000 ms and run at 12500
                // ms gives 2500 / 1000 = 2.
                int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
                recordingStatusTextView.setText(String.format(
                        getString(R.string.inspection_item_recording_status),
                        seconds
                ));
                // Reschedules itself every second until stopRecordingTimer removes it; the first
                // run is posted without delay, so 0 seconds shows at once.
                recordingHandler.postDelayed(this, 1000);
            }
        };
        recordingHandler.post(recordingTicker);
    }

    private void stopRecordingTimer() {
        // Nothing to stop if no recording has started since the fragment was created.
        if (recordingHandler == null) {
            return;
        }
        recordingHandler.removeCallbacks(recordingTicker);
        // Also runs from onDestroyView, before the views are unbound.
        recordingStatusTextView.setText("");
    }

    /**
     * Events for other items are ignored by id; an image update redraws the picture list, a
     * voice-comment update redraws the recording list, and both recompute the markers.
     */
    public void onEvent(InspectionItemUpdateEvent updateEvent) {
        if (updateEvent.elementId.equals(inspectionItem.getId())) {
            if (updateEvent.type == InspectionItemUpdateEvent.PtiElementUpdateType.IMAGE) {
                refreshPictures();
                updateRequirementVisibility();
            }

            if (updateEvent.elementId.equals(inspectionItem.getId())) {
                if (updateEvent.type == InspectionItemUpdateEvent.PtiElementUpdateType.VOICE_COMMENT) {
                    recordingsRecyclerView.getAdapter().notifyDataSetChanged();
                    updateRequirementVisibility();
                }
            }
        }
    }

    /**
     * Safe before or after onCreateView, because updateViews waits for the bound layout.
     */
    public void setInspectionItem(InspectionItem element, InspectionCombination combination) {
        this.inspectionItem = element;
        this.inspectionCombination = combination;
        updateViews();
    }

    private void updateViews() {
        if (inspectionItem != null && elementTitleTextView != null) {
            // Summary mode disables every input and removes both add buttons before the content is
            // filled.
            if (!interactive) {
                // View summary mode
                commentEditText.setEnabled(false);
                commentEditText.setHint(null);
                elementStateRadioGroup.setEnabled(false);
                elementStateNotAvailableRadioButton.setEnabled(false);
                elementStateOkRadioButton.setEnabled(false);
                elementStateNotOkRadioButton.setEnabled(false);
                addPhotoImageButton.setVisibility(View.GONE);
                addVoiceCommentImageButton.setVisibility(View.GONE);
            }

            elementTitleTextView.setText(inspectionItem.getTemplateItem().getName());

            Vehicle vehicle = inspectionCombination.getVehicleForInspectionItem(inspectionItem);
            // An item with no vehicle in the combination shows the delete icon instead of a
            // vehicle type icon.
            if (vehicle == null) {
                elementVehicleImageView.setImageResource(R.drawable.ic_delete);
            } else {
                elementVehicleImageView.setImageResource(vehicleIconResource(vehicle.getVehicleType()));
            }

            String description = inspectionItem.getTemplateItem().getDescription();

            elementSubtitleTextView.setText(description);
            // Pictures and recordings each get a horizontal list with spacing; the adapters are
            // built from the item's current images and voice comments with the activity as
            // listener.
            LinearLayoutManager picturesLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            picturesRecyclerView.addItemDecoration(new GridSpacingDecoration(getActivity()));
            picturesRecyclerView.setHasFixedSize(true);
            picturesRecyclerView.setLayoutManager(picturesLayoutManager);
            picturesRecyclerView.setAdapter(new InspectionImageAdapter(inspectionItem.getImages(), (InspectionItemListener) getActivity()));

            RecyclerView.LayoutManager recordingsLayoutManager = new LinearLayoutManager(
                    getActivity(),
                    LinearLayoutManager.HORIZONTAL,
                    false
            );
            recordingsRecyclerView.addItemDecoration(new GridSpacingDecoration(getActivity()));
            recordingsRecyclerView.setLayoutManager(recordingsLayoutManager);
            recordingsRecyclerView.setAdapter(new VoiceCommentAdapter(
                    inspectionItem.getVoiceComments(),
                    interactive,
                    (InspectionItemListener) getActivity()
            ));

            Boolean allowNotApplicable = inspectionItem.templateItem.getAllowNotApplicable();
            // A null flag counts as allowed; only an explicit false hides N/A, and INVISIBLE keeps
            // the button's space in the layout.
            if (allowNotApplicable == null || allowNotApplicable) {
                elementStateNotAvailableRadioButton.setVisibility(View.VISIBLE);
            } else {
                elementStateNotAvailableRadioButton.setVisibility(View.INVISIBLE);
            }
            result = inspectionItem.getResult();

            switch (result) {
                case OK:
                    elementStateOkRadioButton.setChecked(true);
                    break;
                case NOT_OK:
                    elementStateNotOkRadioButton.setChecked(true);
                    break;
                case N_A:
                    elementStateNotAvailableRadioButton.setChecked(true);
                    break;
                // Any other result, such as NOT_SET, leaves all three buttons unchecked.
                default:
                    elementStateOkRadioButton.setChecked(false);
                    elementStateNotOkRadioButton.setChecked(false);
                    elementStateNotAvailableRadioButton.setChecked(false);
            }

            // Registered only after the stored result has been checked, so restoring it neither
            // calls onResultUpdated nor reaches the listener.
            elementStateRadioGroup.setOnCheckedChangeListener(this);
            // The text is set before the watcher is added for the same reason: loading the stored
            // comment must not trigger onCommentChanged.
            commentEditText.setText(inspectionItem.getComment());
            commentEditText.addTextChangedListener(this);

            if (inspectionItem.getTemplateItem().hasDetailImage()) {
                // The data source turns the template image file into a URL, given whether the
                // template's agency id is zero; Glide loads it with every disk cache option
                // enabled.
                final String imageUrl = dataSource.getImageUrl(inspectionItem.getTemplateItem().getImage().getFile(), inspectionItem.getTemplateItem().getAgencyId() == 0);
                com.bumptech.glide.Glide.with(getContext()).load(imageUrl).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).into(detailImageView);
            } else {
                detailImageView.setVisibility(View.GONE);
            }

            if (inspectionItem.getTemplateItem().hasDetailText()) {
                detailTextView.setText(inspectionItem.getTemplateItem().getDetails());
            } else {
                detailTextView.setVisibility(View.GONE);
            }

            // The whole details section is removed only when the template has neither an image nor
            // text.
            if (!inspectionItem.getTemplateItem().hasDetailImage() && !inspectionItem.getTemplateItem().hasDetailText()) {
                detailsSectionView.setVisibility(View.GONE);
            }

            // Markers are drawn only for the visible page; otherwise setUserVisibleHint draws them
            // when the page becomes visible.
            if (userVisible) {
                updateRequirementVisibility();
            }

            if (!interactive) {
                // View summary mode
                if (inspectionItem.getComment() == null || inspectionItem.getComment().isEmpty()) {
                    commentSectionView.setVisibility(View.GONE);
                }
                if (inspectionItem.getImages().isEmpty()) {
                    picturesSectionView.setVisibility(View.GONE);
                }
                if (inspectionItem.getVoiceComments().isEmpty()) {
                    voiceRecordingSectionView.setVisibility(View.GONE);
                }
            }

            //hides categories whose requirement is hidden
            Requirements requirements = inspectionItem.templateItem.requirements(inspectionItem.getResult());
            // These requirements depend on the stored result; updateRequirementVisibility repeats
            // the check and can show the sections again when the result changes.
            if (requirements.getComment() == Requirement.HIDDEN) {
                commentSectionView.setVisibility(View.GONE);
                voiceRecordingSectionView.setVisibility(View.GONE);
            }
            if (requirements.getImage() == Requirement.HIDDEN) {
                picturesSectionView.setVisibility(View.GONE);
            }

            //hides voice recording when not available
            if (!audioRecorderPlayer.hasMicrophone() || !inspectionCombination.getAllowVoiceComments()) {
                voiceRecordingSectionView.setVisibility(View.GONE);
            }

            // The measured section is shown only when the item has measured text, which is
            // rendered as HTML.
            if(!inspectionItem.getMeasured().isEmpty()){
                measuredSectionView.setVisibility(View.VISIBLE);
                TextView measuredTextView = measuredSectionView.findViewById(R.id.pti_detail_tv_measured);
                measuredTextView.setText(Html.fromHtml(inspectionItem.getMeasured()));
            }
        }
    }

    /**
     * Acts only in interactive mode with bound views, and every caller reaches it only once the
     * item is set. Each call sets every marker and section to a definite visibility.
     */
    private void updateRequirementVisibility() {
        if (commentEditText != null && interactive) {
            // The comment marker is an icon plus a text, while the photo marker below is only an
            // icon.
            if (inspectionItem.stillNeedsComment()) {
                commentRequiredImageView.setVisibility(View.VISIBLE);
                commentRequiredTextView.setVisibility(View.VISIBLE);
            } else {
                commentRequiredImageView.setVisibility(View.GONE);
                commentRequiredTextView.setVisibility(View.GONE);
            }

            if (inspectionItem.stillNeedsImage()) {
                photoRequiredImageView.setVisibility(View.VISIBLE);
            } else {
                photoRequiredImageView.setVisibility(View.GONE);
            }

            // Unlike updateViews, which only hides, this also shows sections again; switching from
            // a result whose comment is hidden to one where it is not brings the comment section
            // back.
            Requirements requirements = inspectionItem.templateItem.requirements(inspectionItem.getResult());
            if (requirements.getComment() == Requirement.HIDDEN) {
                commentSectionView.setVisibility(View.GONE);
            } else {
                commentSectionView.setVisibility(View.VISIBLE);
            }

            if (requirements.getImage() == Requirement.HIDDEN) {
                picturesSectionView.setVisibility(View.GONE);
            } else {
                picturesSectionView.setVisibility(View.VISIBLE);
            }

            // Voice recording needs a microphone, permission from the combination and a comment
            // requirement that is not hidden; failing any one of these hides it.
            if (!audioRecorderPlayer.hasMicrophone() || !inspectionCombination.getAllowVoiceComments() || requirements.getComment() == Requirement.HIDDEN) {
                voiceRecordingSectionView.setVisibility(View.GONE);
            } else {
                voiceRecordingSectionView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshPictures() {
        picturesRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Maps type codes 0, 1 and 2 to the bus, truck and trailer icons; any other code returns 0,
     * and setImageResource with 0 shows no image.
     */
    private int vehicleIconResource(final int vehicleType) {
        switch (vehicleType) {
            case 0:
                return R.drawable.icon_bus;
            case 1:
                return R.drawable.icon_truck;
            case 2:
                return R.drawable.icon_trailer;
        }

        return 0;
    }
}
