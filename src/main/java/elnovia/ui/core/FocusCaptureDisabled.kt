/*
 * Focus capture check that reports capture as disabled by always returning false.
 */
package elnovia.ui.core

internal val FocusCaptureDisabled = { false }
