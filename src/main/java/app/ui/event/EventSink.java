package app.ui.event;

/**
 * Receiver of the agent's UI events.
 */
public class EventSink {
}
