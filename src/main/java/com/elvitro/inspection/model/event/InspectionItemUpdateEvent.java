/*
 * An immutable message that names an inspection element by UUID and tells which part changed: its
 * comment, its image or its voice comment.
 */
package com.elvitro.inspection.model.event;

import java.util.UUID;

public class InspectionItemUpdateEvent {
    
    public enum PtiElementUpdateType {
        COMMENT,
        IMAGE,
        VOICE_COMMENT
    }
    
    public final PtiElementUpdateType type;
    public final UUID elementId;
    
    public InspectionItemUpdateEvent(PtiElementUpdateType type, UUID elementId) {
        this.type = type;
        this.elementId = elementId;
    }
}
