/*
 * Callback that EventBus.post runs with no arguments, inline, for each post of its key.
 */
package app.event;

public interface Subscriber {

    /**
     * <ui>不允许发布耗时操作，(接收线程为发布线程)</ui>
     */
    void onEvent();

}
