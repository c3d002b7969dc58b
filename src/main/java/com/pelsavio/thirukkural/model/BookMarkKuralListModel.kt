package com.pelsavio.thirukkural.model

/**
 * isFavorite has no default, so every caller must supply it.
 */
data class BookMarkKuralListModel (

    // Kural First Line
    val kuralFirstLine: String? = null,

    // Kural Second Line
    val kuralSecondLine: String? = null,

    var isFavorite: Boolean

    )
