package com.pelsavio.thirukkural.model

/**
 * Only isFavorite is required. The text fields and kuralID default to null, and equality compares
 * all eight properties.
 */
data class KuralExplanationModel (

    // Thirukkural First line
    val kuralLineOne: String? = null,

    // Thirukkural Second line
    val kuralLineTwo: String? = null,

    // Thirukkural Meaning
    val kuralMuVaVilakkam: String? = null,

    // Thirukkural Meaning
    val kuralMeaning: String? = null,

    // Thirukkural Translation
    val kuralTranslation: String? = null,

    // Thirukkural Transliteration
    val kuralTransliteration: String? = null,

    val isFavorite: Boolean,

    // Thirukkural ID
    val kuralID: Int? = null

)
