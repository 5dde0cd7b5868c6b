/*
 * A measurable entry holding a nullable integer, set at construction and replaceable through
 * setValue.
 */
package com.elvitro.inspection.model

class InspectionMetaItem(resultValue: Int?) : Measurable {
    override var result: Result = Result.NOT_SET
    override var measured: String = ""
    var resultValue = resultValue

    fun setValue(value: Int) {
        this.resultValue = value
    }
}
