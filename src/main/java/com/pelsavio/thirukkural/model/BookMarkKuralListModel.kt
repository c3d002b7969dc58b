package com.pelsavio.thirukkural.model

/**
 * IsFavorite has no default, so every caller must supply it.
 */
data class BookMarkKuralListModel (

    // Kural First Line
    val KuralFirstLine: String? = null,

    // Kural Second Line
    val KuralSecondLine: String? = null,

    val IsFavorite: Boolean

    )
