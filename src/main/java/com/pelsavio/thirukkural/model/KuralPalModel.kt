package com.pelsavio.thirukkural.model

/**
 * KuralCount is read-only after construction; KuralPal and Adhigaram can change.
 */
data class KuralPalModel(
        var kuralPal: String? = null,
        var adhigaram: Int = 0,
        val kuralCount: Int = 0
)
