package app.ui.event;

/**
 * A UI signal reported from a web view.
 */
public class UiSignal {
}
