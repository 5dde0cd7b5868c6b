/*
 * Common contract for items carrying an inspection result and measured text.
 */
package com.elvitro.inspection.model

interface Measurable {
    var result: Result
    var measured: String
}
