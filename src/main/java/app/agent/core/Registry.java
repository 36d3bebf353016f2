/*
 * Holds a static string list; each new Registry replaces it with an empty one.
 */
package app.agent.core;

import java.util.ArrayList;
import java.util.List;

public class Registry {
    private static List<String> activities;
    public Registry() {
        activities = new ArrayList<>();
    }
}
