/*
 * Looks up a file by its original name; a null list or no match gives null.
 */
package com.elvitro.inspection.model

class InspectionFiles {
    private var files :  List<InspectionFile>? = null

    fun findFileByOriginalName(orginalFileName: String): InspectionFile? {
        return files?.firstOrNull{ fileName -> fileName.originalFilename == orginalFileName }
    }
}
