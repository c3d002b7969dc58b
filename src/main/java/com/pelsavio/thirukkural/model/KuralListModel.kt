package com.pelsavio.thirukkural.model

/**
 * Both lines default to null, so callers must handle missing text.
 */
data class KuralListModel (

    // Kural First Line
    val kuralFirstLine: String? = null,

    // Kural Second Line
    val kuralSecondLine: String? = null

    )
