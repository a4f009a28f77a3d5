package fleet.compose.theme

import androidx.compose.ui.unit.DpOffset
import elnovia.model.ActionContext
import elnovia.windowManagement.api.MouseButton
import kotlinx.serialization.Serializable

interface Analytics {

  /** Records nothing. */
  object NoopAnalytics : Analytics

  /** What is recorded of an interaction: the kind of component, and a category of the caller's choice. */
  data class Metadata(val componentType: ComponentType, val category: String? = null)

  /** Counts one use of a component. */
  fun count(metadata: Metadata) {}

  /** Records a click on a component, with its button, count and position and the context it acted in. */
  fun logClick(metadata: Metadata, button: MouseButton, clickCount: Int, position: DpOffset, actionContext: ActionContext) {}

  /**
   * Serialized by constant name, so renaming a constant changes the encoded value.
   */
  @Serializable
  enum class ComponentType {

    Unknown,
    Button,
    ActionButton,
    ActionMenuHeader,
    ActionMenuItem,
    MenuItem,
    Checkbox,
    DropdownButton,
    Link,
    RadioButton,
    ActionList,
    ActionTreeNode,
    ActionTreeNodeContent,
    Badge,
    Label,
    OverlayMessageBannerAction,
    TabStrip,
    Tab,
    SimpleTreeNode,
    SimpleTreeNodeContent,
    TabCloseButton,
    LazyList,
    TextFieldButton,
    IconPickerItem,
    Pagination,
    ToggleButton,
    SplitButton,
  }
}
