package elnovia.ui.core

// The captured Focus Root Factory 
private val CapturedFocusRootFactory: (FocusNode) -> FocusNode = {
      FocusNode.Root("capture", DebugLocation("FocusNodeCompositionLocal"), FocusCaptureDisabled, null)
    }
