package elnovia.ui.core

/** The receiver of jobs launched away from render (`launchOnce`, `launchRestart`). */
object OffshoreContext
