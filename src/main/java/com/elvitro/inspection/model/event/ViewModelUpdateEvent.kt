package com.elvitro.inspection.model.event

/**
 * Empty class to use as an event to notify
 * observers of the view model that it has changed.
 */
class ViewModelUpdateEvent
