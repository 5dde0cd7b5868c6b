/*
 * Models one checklist entry of an inspection: its result, comment, measured value, images and
 * voice comments. Changes to the comment, result, images and voice comments post events on the
 * default EventBus so listeners can refresh. The result setter posts even when the value is
 * unchanged, while the comment setter posts only on a real change. Whether an item still needs a
 * comment or image depends on the requirements its templateItem reports for the current result, so
 * templateItem must be set before those checks or toggleState run.
 */
package com.elvitro.inspection.model

import de.greenrobot.event.EventBus
import com.elvitro.inspection.model.event.InspectionItemResultUpdateEvent
import com.elvitro.inspection.model.event.InspectionItemUpdateEvent
import java.util.HashMap
import java.util.UUID

class InspectionItem : Measurable {

    val id: UUID = UUID.randomUUID()

    var templateItemId: String? = null

    var selectedElements: List<String>? = null

    /**
     * Only the setter is private; adding through addPicture also posts the update events.
     */
    var images: MutableList<InspectionImage> = ArrayList()
        private set

    var comment: String? = null
        set(value) {
            if (value != field) {
                field = value
                EventBus.getDefault().post(
                    InspectionItemUpdateEvent(
                        InspectionItemUpdateEvent.PtiElementUpdateType.COMMENT, id
                    )
                )
                EventBus.getDefault().post(InspectionItemResultUpdateEvent(id))
            }
        }

    private var measuredValue: String? = null

    var voiceComments: MutableList<VoiceComment> = ArrayList()
        private set

    override var result: Result = Result.NOT_SET
        set(value) {
            field = value
            EventBus.getDefault().post(InspectionItemResultUpdateEvent(id))
        }

    lateinit var templateItem: TemplateItem

    var calculatedValues: Map<String, Double>? = HashMap()

    /**
     * Reads as an empty string while no value has been stored.
     */
    override var measured: String
        get() = measuredValue ?: ""
        set(value) {
            measuredValue = value
        }

    /**
     * An item is done when no comment or image is missing and its result is neither NOT_SET nor
     * N_A_AUTO; reference comparison is equivalent to equality for enum constants.
     */
    val isElementDone: Boolean
        get() = !stillNeedsComment() && !stillNeedsImage() && this.result !== Result.NOT_SET && this.result !== Result.N_A_AUTO

    fun toggleState() {
        // A template without the flag allows N_A, giving the cycle OK to NOT_OK to N_A and back to
        // OK.
        result = result.next(templateItem.allowNotApplicable ?: true)
    }

    fun addPicture(fileName: String) {
        // Each change posts the item-update event first and the result-update event second.
        images.add(InspectionImage(fileName))
        EventBus.getDefault().post(
            InspectionItemUpdateEvent(
                InspectionItemUpdateEvent.PtiElementUpdateType.IMAGE, id
            )
        )
        EventBus.getDefault().post(InspectionItemResultUpdateEvent(id))
    }

    fun addVoiceComment(fileName: String) {
        voiceComments.add(VoiceComment(file = fileName))
        EventBus.getDefault().post(
            InspectionItemUpdateEvent(
                InspectionItemUpdateEvent.PtiElementUpdateType.VOICE_COMMENT, id
            )
        )
        EventBus.getDefault().post(InspectionItemResultUpdateEvent(id))
    }

    fun removeVoiceComment(voiceComment: VoiceComment) {
        voiceComments.remove(voiceComment)
        EventBus.getDefault().post(
            InspectionItemUpdateEvent(
                InspectionItemUpdateEvent.PtiElementUpdateType.VOICE_COMMENT, id
            )
        )
        EventBus.getDefault().post(InspectionItemResultUpdateEvent(id))
    }

    fun stillNeedsImage(): Boolean {
        // Any single image satisfies the rule; otherwise an image is needed only when the template
        // marks it REQUIRED for the current result.
        return if (images.isNotEmpty()) {
            false
        } else templateItem.requirements(result).image == Requirement.REQUIRED;
    }

    fun stillNeedsComment(): Boolean {
        // Either a non-empty text comment or at least one voice comment satisfies the requirement;
        // an empty string counts as missing.
        return if (comment.isNullOrEmpty() && voiceComments.isEmpty()) {
            templateItem.requirements(result).comment == Requirement.REQUIRED
        } else false
    }
}

/**
 * Cycles OK -> NOT_OK -> N_A (only if allowed) -> OK; any other state goes to OK.
 */
fun Result.next(allowNotApplicable: Boolean): Result {
    return when (this) {
        Result.OK -> Result.NOT_OK
        Result.NOT_OK -> if (allowNotApplicable) Result.N_A else Result.OK
        Result.N_A -> Result.OK
        else -> Result.OK
    }
}
