/*
 * Keeps a process-wide map from string keys to ordered subscriber lists, and post calls onEvent on
 * each subscriber of the matching key directly on the caller's thread. Callers share one bus
 * through getInstance. The register, postDefault and removeDefault methods use whatever defaultKey
 * holds at the time of the call.
 */
package app.event;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    public static volatile EventBus instance;
    /**
     * Read on every default-key call, so changing it redirects later register, postDefault and
     * removeDefault calls to the new key.
     */
    public String defaultKey = "DEFAULT_KEY";

    /**
     * LinkedHashMap keeps keys in first-subscribe order, and each list keeps subscription order,
     * so post notifies in that order.
     */
    public LinkedHashMap<String, List<Subscriber>> subscribers;

    {
        subscribers = new LinkedHashMap<>();
    }

    /**
     * Double-checked locking on the volatile field creates the bus only once, even when several
     * threads call this first.
     */
    public static EventBus getInstance() {
        if(null == instance) {
            synchronized(EventBus.class) {
                if(null == instance) {
                    instance = new EventBus();
                }
            }
        }

        return instance;
    }

    public void post(String key) {
        for (Map.Entry<String, List<Subscriber>> entry : subscribers.entrySet()) {
            // Keys are unique, so at most one entry matches. Once any key is subscribed, a null
            // key throws NullPointerException here.
            if (key.equals(entry.getKey()))
                for (Subscriber subscriber : entry.getValue())
                    subscriber.onEvent();
        }
    }

    public void postDefault() {
        post(defaultKey);
    }

    /**
     * Subscribers are appended without a duplicate check, so subscribing the same one twice to a
     * key makes it run twice per post.
     */
    public void subscribe(String key, Subscriber subscriber) {
        List<Subscriber> list = subscribers.get(key);
        if (null == list) {
            list = new ArrayList<>();
            list.add(subscriber);
            subscribers.put(key, list);
        } else {
            list.add(subscriber);
        }
    }

    public void register(Subscriber subscriber) {
        subscribe(defaultKey, subscriber);
    }

    /**
     * Drops every subscriber of the key at once; no method removes a single subscriber.
     */
    public void remove(String key) {
        subscribers.remove(key);
    }

    public void removeDefault() {
        remove(defaultKey);
    }
}
