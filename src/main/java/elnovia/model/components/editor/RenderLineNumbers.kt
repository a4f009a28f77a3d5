/*
 * Three line-number display modes: On, Off and Relative.
 */
package elnovia.model.components.editor

enum class RenderLineNumbers { On, Off, Relative }
