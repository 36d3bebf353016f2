/*
 * Launch phases; LaunchMonitor keeps the last one in its static stage.
 */
package agent.launch.trace;

public enum LaunchStage {
    OTHER,
    AttachBaseContext,
    AppCreate,
    ActivityCreate,
    ActivityStart,
    ActivityRestart,
    ActivityResume,
    BLANK;}
