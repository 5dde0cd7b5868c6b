/*
 * An immutable message that names, by UUID, the inspection element whose result was updated.
 */
package com.elvitro.inspection.model.event;

import java.util.UUID;

public class InspectionItemResultUpdateEvent {
    public final UUID elementId;
    
    public InspectionItemResultUpdateEvent(UUID elementId) {
        this.elementId = elementId;
    }
}
