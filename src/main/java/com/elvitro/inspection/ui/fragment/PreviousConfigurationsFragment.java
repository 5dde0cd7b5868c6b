/*
 * Shows the signed-in user's saved inspection configurations for the active agency, most recently
 * used first, and reports taps on them to the host activity. onResume reloads the rows from the
 * database each time and keeps only those the cleaner accepts. It then shows either the
 * empty-state text or a fresh adapter. When setHighlightFirst(true) was called beforehand, the top
 * row is held back and animated in after the adapter is attached. Selection, edit and add events
 * flow from the adapter or the add button through this fragment to the listener captured in
 * onAttach.
 */
package com.elvitro.inspection.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvitro.inspection.BaseApplication;
import com.elvitro.inspection.R;
import com.elvitro.inspection.util.DimensionUtils;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import com.elvitro.inspection.cleanup.ConfigurationCleaner;
import com.elvitro.inspection.data.Logger;
import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.InspectionConfiguration;
import com.elvitro.inspection.model.InspectionConfiguration_Table;
import com.elvitro.inspection.ui.adapter.PreviousConfigurationsRecyclerAdapter;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import javax.inject.Inject;

public class PreviousConfigurationsFragment extends Fragment implements PreviousConfigurationsRecyclerAdapter.PreviousConfigurationsAdapterListener {

    @BindView(R.id.rv_previous_configurations)
    RecyclerView rvPreviousConfigurations;
    @BindView(R.id.previous_configuration_list_empty_state)
    TextView emptyStateTextView;

    @Inject
    AppModel appModel;
    @Inject
    Logger logger;

    private Unbinder unbinder;
    private PreviousConfigurationsListener listener;
    /**
     * One-shot request, set through setHighlightFirst, read by the next onResume that finds rows
     * and cleared by it.
     */
    private boolean highlightFirst;

    public PreviousConfigurationsFragment() {
    }

    public static PreviousConfigurationsFragment newInstance() {
        return new PreviousConfigurationsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the @Inject fields here, before onResume reads the user session from
        // appModel.
        BaseApplication.getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_previous_configurations, container, false);
        // The returned unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);

        // set animation duration
        rvPreviousConfigurations.setItemAnimator(new DefaultItemAnimator());
        // Only additions are slowed, to eight times the animator's add duration; a 120 ms default
        // becomes 960 ms. The highlighted insert in onResume is an add that this affects.
        rvPreviousConfigurations.getItemAnimator().setAddDuration(rvPreviousConfigurations.getItemAnimator().getAddDuration() * 8);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvPreviousConfigurations.setLayoutManager(linearLayoutManager);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows a tutorial pointing at the add button after a 500 ms delay; the single-use key
        // keeps it from appearing again once dismissed. The padding is 16 dp converted to pixels
        // for the current screen.
        new MaterialShowcaseView.Builder(getActivity())
                .setTarget(view.findViewById(R.id.previous_configurations_bt_add_configuration))
                .setContentText(R.string.inspection_prepare_tutorial_add_configuration_button_content)
                .setDismissText(R.string.global_ok)
                .singleUse("add_previous_inspection")
                .setShapePadding(DimensionUtils.dpToPx(getContext(), 16))
                .setDismissOnTouch(true)
                .withRectangleShape()
                .setDelay(500)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();

        OperatorGroup grp = OperatorGroup.clause();

        // Both conditions must hold: user id and agency id must match the current session. The
        // session and its active agency must not be null at this point.
        grp.and(InspectionConfiguration_Table.userId.eq(appModel.getUserSession().getUserId()))
                .and(InspectionConfiguration_Table.agencyId.eq(appModel.getUserSession().getActiveAgency().getId()));

        // The false flag sorts by lastTimeUsed in descending order, so index 0 is the most
        // recently used configuration.
        List<InspectionConfiguration> valid = SQLite.select()
                .from(InspectionConfiguration.class)
                .where(grp)
                .orderBy(InspectionConfiguration_Table.lastTimeUsed, false)
                .queryList();

        ConfigurationCleaner cleaner = new ConfigurationCleaner();
        // Database rows are not shown directly; only what filterValidConfigurations returns
        // reaches the list.
        valid = cleaner.filterValidConfigurations(valid);

        if (valid.isEmpty()) {
            emptyStateTextView.setVisibility(View.VISIBLE);
            // With nothing to show, the previous adapter, if any, is removed with its rows.
            rvPreviousConfigurations.setAdapter(null);
            return;
        } else {
            emptyStateTextView.setVisibility(View.GONE);
        }

        // Separate first element, if set
        InspectionConfiguration firstElement = null;
        if (highlightFirst) {
            // Index 0 exists because the empty case returned above. With rows A, B and C and
            // highlighting on, the adapter starts with B and C, and A is added back later.
            firstElement = valid.get(0);
            valid.remove(0);
        }

        // Attach cleaned list
        PreviousConfigurationsRecyclerAdapter adapter = new PreviousConfigurationsRecyclerAdapter(valid, this);
        rvPreviousConfigurations.setAdapter(adapter);

        // Re-attach first element and scroll
        if (highlightFirst) {
            final List<InspectionConfiguration> rows = valid;
            final InspectionConfiguration first = firstElement;
            final RecyclerView list = rvPreviousConfigurations;
            // Posted, so the insert comes after the layout of the new adapter: that layout runs no
            // item animations.
            list.post(() -> {
                // This relies on the adapter reading from the same list object it was given. A is
                // added to rows before position 0 is notified so the two agree, and scrolling to 0
                // keeps A visible as it animates in.
                rows.add(0, first);
                list.scrollToPosition(0);
                adapter.notifyItemInserted(0);
            });
        }

        // Reset flag
        highlightFirst = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; attaching to any other context throws at
        // once.
        if (context instanceof PreviousConfigurationsListener) {
            listener = (PreviousConfigurationsListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnRegisterUserFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here makes the null checks in the callbacks drop events that
        // arrive after the fragment leaves its host.
        listener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run exactly once per created view, because the binding throws on a second unbind.
        unbinder.unbind();
    }

    @Override
    public void onConfigurationSelected(InspectionConfiguration configuration) {
        if(listener!= null) {
            listener.onConfigurationSelected(configuration);
        }
    }

    @OnClick(R.id.previous_configurations_bt_add_configuration)
    public void onNewConfigurationFabClicked() {
        if(listener != null) {
            // The add button only tells the host; the host decides what adding means.
            listener.onAddConfiguration();
        }
    }

    /**
     * Call before the fragment resumes; the value affects only the next onResume that has rows to
     * show.
     */
    public void setHighlightFirst(boolean highlightFirst) {
        this.highlightFirst = highlightFirst;
    }

    @Override
    public void onConfigurationEdit(InspectionConfiguration configuration) {
        if(listener!= null) {
            listener.onConfigurationEdit(configuration);
        }
    }

    /**
     * The fragment never acts on configurations itself; it only reports selection, edit and add
     * requests to the host.
     */
    public interface PreviousConfigurationsListener {
        void onConfigurationSelected(InspectionConfiguration configuration);
        void onConfigurationEdit(InspectionConfiguration configuration);
        void onAddConfiguration();
    }
}
