package app.ui.event;

/**
 * A user action reported from a web view.
 */
public class UiAction {
}
