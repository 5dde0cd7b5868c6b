package com.elvitro.inspection.model

import com.elvitro.inspection.R

enum class Result {
    NOT_SET,
    OK,
    NOT_OK,
    N_A,
    N_A_AUTO;

    /** convenience method for mapping the enum to an drawable in the UI */
    val drawable: Int
        get() {
            when (this) {
                OK -> return R.drawable.icon_state_connected_listitem
                NOT_OK -> return R.drawable.icon_state_disconnected_listitem
                N_A -> return R.drawable.icon_state_n_a_listitem
                else -> return R.drawable.icon_state_not_set_listitem
            }
        }
}
