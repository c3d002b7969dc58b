package com.pelsavio.thirukkural.model

/**
 * kuralCount is read-only after construction; kuralPal and adhigaram can change.
 */
data class KuralPalModel(
        var kuralPal: String? = null,
        var adhigaram: Int = 0,
        val kuralCount: Int = 0
)
