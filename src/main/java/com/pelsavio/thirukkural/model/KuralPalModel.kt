package com.pelsavio.thirukkural.model

/**
 * KuralCount is read-only after construction; KuralPal and Adhigaram can change.
 */
data class KuralPalModel(
        var KuralPal: String? = null,
        var Adhigaram: Int = 0,
        val KuralCount: Int = 0
)
