package com.elvitro.inspection.model

import de.greenrobot.event.EventBus
import com.elvitro.inspection.model.event.ViewModelUpdateEvent
import java.util.UUID

/**
 * Holds UI selection state shared between activities; every effective change posts a
 * ViewModelUpdateEvent so observers can refresh.
 */
class ViewModel {

    /** Currently selected combination of vehicle, trailer, etc. Used for passing the combination between activities.
     */
    var inspectionCombinationId : UUID? = null
        set(value) {
            // post update event, if value has changed
            if (field !== value) {
                // Identity comparison, so an equal but distinct UUID instance still counts as a
                // change and posts an event.
                field = value
                EventBus.getDefault().post(ViewModelUpdateEvent())
            }
        }

    /** Currently selected search category ID for displaying elements from the selected category.
     */
    var selectedCategoryId = 0
        set(value) {
            // post update event, if value has changed
            if (field != value) {
                // Assigning the same category ID again is a no-op and posts nothing.
                field = value
                EventBus.getDefault().post(ViewModelUpdateEvent())
            }
        }

    /** Currently selected inspection item. Used for passing the item between activities.
     */
    var inspectionItemId : UUID? = null
        set(value) {
            // post update event, if value has changed
            if (field !== value) {
                // Uses identity comparison like the combination ID, so a new but equal UUID
                // triggers an update.
                field = value

                EventBus.getDefault().post(ViewModelUpdateEvent())
            }
        }

    /** Indicating whether the tutorial view on inspection page has been shown once already.
     */
    var isInspectionTutorialShown = false
        /**
         * Only settable through setInspectionTutorialShown, so the flag can only go from false to
         * true from outside.
         */
        private set

    /** Indicating whether local categories should be shown instead of online ones.
     */
    var isUseLocalCategories = false
        set(value) {
            // post update event, if value has changed
            if (field != value) {
                field = value
                EventBus.getDefault().post(ViewModelUpdateEvent())
            }
        }

    /** Indicating whether inspections are shown in archive mode.
     */
    var isInArchiveMode = false
        set(value) {
            // post update event, if value has changed
            if (field != value) {
                field = value

                // Observers rely on this event to switch between archive and regular inspection
                // views.
                EventBus.getDefault().post(ViewModelUpdateEvent())
            }
        }

    /** The currently selected sort order for inspections
     */
    var sortType = AppModel.InspectionSortType.SORT_BY_DATE_ASC
        set(value) {
            // post update event, if value has changed
            if (field != value) {
                // Enum comparison, so reselecting the current sort order posts no event.
                field = value
                EventBus.getDefault().post(ViewModelUpdateEvent())
            }
        }

    /** Indicates, that the inspection tutorial has been shown already.
     */
    fun setInspectionTutorialShown() {
        // Unlike the other setters this posts an event on every call, even if the flag was already
        // true.
        isInspectionTutorialShown = true
        EventBus.getDefault().post(ViewModelUpdateEvent())
    }
}
