package fleet.compose.theme

import kotlinx.serialization.Serializable

interface Analytics {

  /** Records nothing. */
  object NoopAnalytics : Analytics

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
    Pagination
  }
}
