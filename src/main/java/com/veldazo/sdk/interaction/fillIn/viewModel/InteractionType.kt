package com.veldazo.sdk.interaction.fillIn.viewModel

/**
 * Two modes for FillInViewModel; only PAGINATED_FEEDBACK enables the check-button step.
 */
enum class InteractionType {
    DELAYED,
    PAGINATED_FEEDBACK
}
