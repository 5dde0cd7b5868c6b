package com.elvitro.inspection.ui.callback;

import com.elvitro.inspection.model.Vehicle;

public interface VehicleSelectionListener {

    /**
     * When removeVehicle is true the vehicle at index is removed instead of selected.
     */
    void onVehicleSelected(Vehicle vehicle, int index, boolean removeVehicle);

    /**
     * Reports the selected index out of count and whether the delete button should show.
     */
    void onVehicleSelectionChanged(int index, int count, boolean deleteButtonVisible);

}
