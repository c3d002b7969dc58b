package com.pelsavio.thirukkural.model

/**
 * Only IsFavorite is required. The text fields and KuralID default to null, and equality compares
 * all eight properties.
 */
data class KuralExplanationModel (

    // Thirukkural First line
    val KuralLineOne: String? = null,

    // Thirukkural Second line
    val KuralLineTwo: String? = null,

    // Thirukkural Meaning
    val KuralMuVaVilakkam: String? = null,

    // Thirukkural Meaning
    val KuralMeaning: String? = null,

    // Thirukkural Translation
    val KuralTranslation: String? = null,

    // Thirukkural Transliteration
    val KuralTranliteration: String? = null,

    val IsFavorite: Boolean,

    // Thirukkural ID
    val KuralID: Int? = null

)
