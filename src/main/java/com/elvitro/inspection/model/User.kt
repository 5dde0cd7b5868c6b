package com.elvitro.inspection.model

import com.elvitro.inspection.model.event.UserUpdateEvent
import de.greenrobot.event.EventBus

/**
 * The logged-in user; isOffline is set when the session was restored without the backend.
 */
class User {
    /** Display name (e.g. the driver handed over by the Transics app); a change updates the header. */
    var name: String? = null
        set(value) {
            // Only a real change posts an event, so setting the same name again does not redraw
            // the header.
            if (field != value) {
                field = value
                EventBus.getDefault().post(UserUpdateEvent(UserUpdateEvent.UserUpdateEventType.NAME))
            }
        }
    /**
     * Unlike name, changes to these post no event.
     */
    var username: String? = null
    var password: String? = null
    var isOffline: Boolean = false
}
