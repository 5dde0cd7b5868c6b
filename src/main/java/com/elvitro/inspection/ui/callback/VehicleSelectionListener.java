package com.elvitro.inspection.ui.callback;

import com.elvitro.inspection.model.Vehicle;

public interface VehicleSelectionListener {

    /**
     * When showConfigOverviewNext is true the configuration overview follows this choice.
     */
    void onVehicleSelected(Vehicle vehicle, int vehicleItemPosition, boolean showConfigOverviewNext);

    /**
     * Asks the host to open the editor for a new vehicle of this type.
     */
    void onAddVehicle(int vehicleType, int vehicleItemPosition, boolean showConfigOverviewNext);

}
