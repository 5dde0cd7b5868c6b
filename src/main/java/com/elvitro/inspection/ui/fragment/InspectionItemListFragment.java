/*
 * Displays the inspection items of one combination in a RecyclerView and refreshes the list when
 * item results change. The list needs two inputs that can arrive in either order: the items from
 * setItems and the RecyclerView from onCreateView. Each path calls bindAdapter, and whichever
 * completes the pair creates the adapter. Result updates arrive through the default EventBus,
 * registered from onCreate to onDestroy, and only redraw the bound adapter. The first row attached
 * to the window can also start a tutorial that highlights that row's vehicle and state views.
 */
package com.elvitro.inspection.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvitro.inspection.BaseApplication;
import com.elvitro.inspection.R;
import com.elvitro.inspection.model.AppModel;
import com.elvitro.inspection.model.InspectionCombination;
import com.elvitro.inspection.model.InspectionItem;
import com.elvitro.inspection.model.ViewModel;
import com.elvitro.inspection.model.event.InspectionItemResultUpdateEvent;
import com.elvitro.inspection.ui.adapter.InspectionItemRecyclerAdapter;
import com.elvitro.inspection.ui.decoration.ListDividerDecoration;
import com.elvitro.inspection.ui.callback.InspectionItemRowListener;

import de.greenrobot.event.EventBus;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import java.util.List;

import javax.inject.Inject;

/**
 * Shows all the elements to be checked in a vehicle.
 */
public class InspectionItemListFragment extends Fragment {

    @Inject
    AppModel appModel;

    @Inject
    ViewModel viewModel;

    @BindView(R.id.pti_element_list)
    RecyclerView ptiElementsRecyclerView;

    /**
     * Null until setItems is called; bindAdapter waits for it.
     */
    private List<InspectionItem> items;

    private InspectionCombination combination;

    /**
     * Guards the tutorial within this instance, so further attached rows do not start it again
     * even before the view model reports it as shown.
     */
    boolean tutorialShown = false;

    /**
     * Injection runs in the constructor, so appModel and viewModel are set before any lifecycle
     * callback uses them.
     */
    public InspectionItemListFragment() {
        // inject dependencies
        BaseApplication.getComponent().inject(this);
    }

    /**
     * Creates a new instance of the element list fragment.
     *
     * @return new instance
     */
    public static InspectionItemListFragment newInstance() {
        return new InspectionItemListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, so events also arrive while no view exists.
        // For that reason onEvent checks for a view and an adapter first.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inspection_item_list, container, false);
        // Binding assigns ptiElementsRecyclerView; every step below relies on it.
        ButterKnife.bind(this, view);

        // add dividers between the list items
        Drawable dividerDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.listitem_divider);
        ptiElementsRecyclerView.addItemDecoration(new ListDividerDecoration(dividerDrawable, false));
        // Fixed size tells the RecyclerView that content changes do not alter its own dimensions.
        ptiElementsRecyclerView.setHasFixedSize(true);
        ptiElementsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // If setItems ran before the view existed, the adapter is created here. Otherwise
        // bindAdapter returns without action, and setItems binds later.
        bindAdapter();

        return view;
    }

    /**
     * An event before setItems or before the view exists finds no adapter to refresh; the adapter
     * bound later shows the current results.
     */
    public void onEvent(InspectionItemResultUpdateEvent event) {
        // update adapter to refresh list
        if (ptiElementsRecyclerView != null && ptiElementsRecyclerView.getAdapter() != null) {
            // notifyDataSetChanged rebinds every visible row, so each row shows its current result
            // without using the event's contents.
            ptiElementsRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Adds the items represented by this list.
     *
     * @param items           all elements of the recycler view
     * @param combination     the combination which these elements belong to
     */
    public void setItems(List<InspectionItem> items, InspectionCombination combination) {
        this.items = items;
        this.combination = combination;
        // Binds only if the view already exists and has no adapter; once an adapter is set, later
        // calls leave it in place.
        bindAdapter();
    }

    /**
     * Creates and binds an adapter to the recycler view if the view and elements are available.
     */
    private void bindAdapter() {
        // Example: setItems before onCreateView finds items but no view, so nothing happens;
        // onCreateView then finds both and binds. The adapter check stops a second bind once both
        // paths have run.
        if (items != null && ptiElementsRecyclerView != null && ptiElementsRecyclerView.getAdapter() == null) {
            // The host activity must implement InspectionItemRowListener; any other activity makes
            // this cast throw ClassCastException.
            RecyclerView.Adapter adapter = new InspectionItemRecyclerAdapter(items, (InspectionItemRowListener) getActivity(), combination);
            ptiElementsRecyclerView.setAdapter(adapter);

            // listen for recycler view events for the tutorial
            ptiElementsRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Both the local flag and the view model's flag must be false. Setting both
                    // before building the tutorial means rows attached later, for example while
                    // scrolling, do not start it again.
                    if (!tutorialShown && !viewModel.isInspectionTutorialShown()) {
                        // set flag
                        tutorialShown = true;
                        viewModel.setInspectionTutorialShown();

                        // get views
                        View ptiStateView = view.findViewById(R.id.pti_element_state);
                        View ivPtiVehicleType = view.findViewById(R.id.pti_element_vehicle);

                        // define delay and tutorial sequence
                        ShowcaseConfig focusAnimation = new ShowcaseConfig();
                        // Each showcase step waits 300 ms before appearing.
                        focusAnimation.setDelay(300L);

                        MaterialShowcaseSequence itemListTutorial = new MaterialShowcaseSequence(getActivity());
                        // singleUse gives the sequence an id under which the library records that
                        // it has run, so it is not shown again for that id.
                        itemListTutorial.singleUse("inspection_item_list");
                        itemListTutorial.setConfig(focusAnimation);

                        // define all menu items with short descriptions
                        MaterialShowcaseView vehicleTypeInfo = new MaterialShowcaseView.Builder(getActivity())
                                .setTarget(ivPtiVehicleType)
                                .setContentText(R.string.inspection_perform_tutorial_vehicletype_content) // content
                                .setDismissText(R.string.global_ok) // action
                                .withCircleShape()
                                .setDismissOnTouch(true)
                                .build();

                        MaterialShowcaseView statusListInfo = new MaterialShowcaseView.Builder(getActivity())
                                .setTarget(ptiStateView)
                                .setContentText(R.string.inspection_perform_tutorial_status_content) // content
                                .setDismissText(R.string.global_ok) // action
                                .withRectangleShape()
                                .setDismissOnTouch(true)
                                .build();
                        // Steps appear in insertion order, the vehicle type first and then the
                        // state; dismissing one, also by touch, moves on to the next.
                        itemListTutorial.addSequenceItem(vehicleTypeInfo);
                        itemListTutorial.addSequenceItem(statusListInfo);
                        itemListTutorial.start();
                    }
                }

                // Required by the interface; a detached row needs no action.
                @Override
                public void onChildViewDetachedFromWindow(View view) { }
            });
        }
    }
}
