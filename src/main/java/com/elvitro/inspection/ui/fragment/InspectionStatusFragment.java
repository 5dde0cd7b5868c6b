package com.elvitro.inspection.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvitro.inspection.R;
import com.elvitro.inspection.model.Location;
import com.elvitro.inspection.data.LocationTracker.TrackingState;

import java.util.Locale;

/**
 * Shows the inspection status, its location state, the inspection config and the used templates.
 */
public class InspectionStatusFragment extends Fragment {

    /**
     * the text which should be shown
     */
    private String statusText;

    /**
     * configuration descriptor
     */
    private String configText;

    /**
     * used templates descriptor
     */
    private String templatesText;

    @BindView(R.id.pti_status_tv_status)
    TextView statusTextView;

    @BindView(R.id.pti_status_tv_config)
    TextView configTextView;

    @BindView(R.id.pti_status_tv_templates)
    TextView templatesTextview;

    @BindView(R.id.pti_status_iv_location)
    ImageView locationImageView;

    @BindView(R.id.pti_status_iv_comment_needed)
    ImageView commentNeededImageView;

    /**
     * the location to show
     */
    private Location location;

    /**
     * state of the location display
     */
    private TrackingState locationState;

    /**
     * Creates a new instance of the {@link InspectionStatusFragment}.
     *
     * @param status  the status text to show
     * @param config  the config text to show
     * @param templates the used templates to show
     *
     * @return newly created instance
     */
    public static InspectionStatusFragment newInstance(String status, String config, String templates) {
        // Null values are left out of the bundle; reading a missing key returns null, so the texts
        // end up the same either way.
        InspectionStatusFragment fragment = new InspectionStatusFragment();
        Bundle arguments = new Bundle();

        // convey the progress text
        if (status != null) {
            arguments.putString("pti_status_text", status);
        }

        // convey the config summary
        if (config != null) {
            arguments.putString("pti_config", config);
        }

        // convey the temlates summary
        if (templates != null) {
            arguments.putString("pti_templates", templates);
        }

        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * State from the arguments only; location and tracking state are not in the bundle and are
     * lost if the fragment is recreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get the current progress
        if (getArguments() != null) {
            statusText = getArguments().getString("pti_status_text");
            configText = getArguments().getString("pti_config");
            templatesText = getArguments().getString("pti_templates");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inspection_status, container, false);
        ButterKnife.bind(this, view);

        // set all texts
        statusTextView.setText(statusText);
        configTextView.setText(configText);
        templatesTextview.setText(templatesText);

        // Applies a state set before the view existed; setLocationState only keeps such a state
        // when no activity is attached.
        if (locationState != null) {
            setLocationState(locationState, location);
        }

        return view;
    }

    /**
     * Update the status text and optionally show a comment needed icon.
     *
     * @param status         the status to show
     * @param isCommentNeeded whether  the inspection needs a comment
     */
    public void setStatusAndCommentNeeded(String status, boolean isCommentNeeded) {
        // The null check covers only the status text; commentNeededImageView is used without one,
        // so calling this before onCreateView or after the view is unbound throws.
        if (statusTextView != null) {
            statusTextView.setText(status);
        }

        // show or hide the comment needed message
        if (isCommentNeeded) {
            commentNeededImageView.setVisibility(View.VISIBLE);
        } else {
            commentNeededImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Called when the user clicks the "comment needed" icon.
     */
    @OnClick(R.id.pti_status_iv_comment_needed)
    public void onCommentNeededIconClicked() {
        // show a toast that a comment is needed
        Context context = getContext();
        Toast.makeText(context, R.string.inspection_perform_comment_required, Toast.LENGTH_LONG).show();
    }

    /**
     * Called when the user clicked the location icon.
     */
    @OnClick(R.id.pti_status_iv_location)
    public void onLocationImageClicked() {
        Activity activity = getActivity();
        // A click delivered after detach has no activity to start the map from, so it is ignored.
        if (activity == null) {
            return;
        }

        if (locationState == TrackingState.DONE) {
            // inform the user
            Context context = getContext();
            Toast.makeText(context, R.string.inspection_status_location_done, Toast.LENGTH_SHORT).show();
        } else if (locationState == TrackingState.TRACKING) {
            // inform the user
            Context context = getContext();
            Toast.makeText(context, R.string.inspection_status_location_tracking, Toast.LENGTH_SHORT).show();
        } else if (locationState == TrackingState.ARCHIVE && location != null) {
            // show location in external map application
            String uriString = String.format(Locale.ENGLISH, "geo:%f,%f", location.getLat(), location.getLng());
            Intent intentMaps = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
            // Throws ActivityNotFoundException if no app handles geo URIs.
            activity.startActivity(intentMaps);
        }
    }

    /**
     * Set the current tracking state.
     *
     * @param currentState new state representation
     * @param location     may be null, the location to show an image for
     */
    public void setLocationState(TrackingState currentState, Location location) {
        // The state is stored before the activity check so onCreateView can apply it once the view
        // exists.
        this.locationState = currentState;
        this.location = location;

        // Having an activity does not prove the view exists; between attach and onCreateView
        // locationImageView is still null.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // ARCHIVE without a location matches no branch and leaves the icon as it was.
        if (currentState == TrackingState.NONE) {
            locationImageView.setVisibility(View.GONE);
        } else if (currentState == TrackingState.TRACKING) {
            // show location tracking progress
            locationImageView.setVisibility(View.VISIBLE);
            locationImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_place_tracking));
        } else if (currentState == TrackingState.DONE) {
            // show location done state
            locationImageView.setVisibility(View.VISIBLE);
            locationImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_place_done));
        } else if (currentState == TrackingState.ARCHIVE && location != null) {
            // show archived location state
            locationImageView.setVisibility(View.VISIBLE);
            locationImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_place_done));
        }
    }
}
