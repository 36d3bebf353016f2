/*
 * Buffers collected items in a shared concurrent queue and drains them in one batch, routing each
 * by type: HTTP measurements go to DataCollector, page tracker messages go to PageTracker by
 * message type, and pending reports call their own process method. taskMap links a key to a
 * MetricTask that carries a code, data and a used flag. Lookups either match the key exactly or
 * take the first key contained in a given string. Code lookups mark the task as used, so each task
 * yields its code only once.
 */
package app.net.config;

import android.text.TextUtils;

import app.monitor.agent.sdk.collector.DataCollector;
import app.net.measure.HttpMeasurement;
import app.monitor.agent.sdk.core.BaseHolder;
import app.log.Bootstrap;
import app.monitor.agent.sdk.page.PageTracker;
import app.monitor.agent.sdk.report.PendingReport;
import app.monitor.agent.sdk.task.MetricTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;

public class TaskDispatcher extends BaseHolder {
    public static final ConcurrentLinkedQueue<Object> pendingQueue;
    public static final ConcurrentHashMap<String, MetricTask> taskMap;
    public static final ConcurrentHashMap<String, Integer> counterMap;

    static {
        Executors.newSingleThreadScheduledExecutor();
        pendingQueue = new ConcurrentLinkedQueue<>();
        taskMap = new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        counterMap = new ConcurrentHashMap<>();
        Collections.synchronizedList(new ArrayList<>());
        Bootstrap.getLogger();
        new Runnable() {
            @Override
            public void run() {
                TaskDispatcher.flush();
            }
        };
    }

    public static void enqueue(Object obj) {
        pendingQueue.add(obj);
    }

    /**
     * Synchronized so that two callers cannot both see the same unused task and claim its code.
     * Returns -1 for an empty key, an unknown key or a task already used.
     */
    public static synchronized int markAndGetCode(String str) {
        if (TextUtils.isEmpty(str) || taskMap.get(str) == null || taskMap.get(str).isUsed()) {
            return -1;
        }
        taskMap.get(str).setUsed(true);
        if (taskMap.get(str) != null) {
            return taskMap.get(str).getCode();
        }
        return -1;
    }

    public static void flush() {
        processQueue();
    }

    public static String getTaskData(String str) {
        return (TextUtils.isEmpty(str) || taskMap.get(str) == null) ? "" : taskMap.get(str).getData();
    }

    public static void processQueue() {
        if (pendingQueue.size() == 0) {
            return;
        }
        // Auto flush stays off for the whole drain and is switched back on only after the single
        // explicit flush below.
        DataCollector.setAutoFlush(false);
        while (!pendingQueue.isEmpty()) {
            try {
                // Each item is handled inside its own try block, so a failing item is printed and
                // skipped without stopping the drain. Items of any other type are removed and
                // ignored.
                Object item = pendingQueue.remove();
                if (item instanceof HttpMeasurement) {
                    DataCollector.add((HttpMeasurement) item);
                } else if (item instanceof PageTracker.Message) {
                    PageTracker.Message message = (PageTracker.Message) item;
                    if (message.type.equals("ajax_metric")) {
                        PageTracker.handleAjaxMetric(message.data);
                    } else if (message.type.equals("pageInfo")) {
                        PageTracker.handlePageInfo(message.data);
                    }
                } else if (item instanceof PendingReport) {
                    ((PendingReport) item).process();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DataCollector.flush();
        DataCollector.setAutoFlush(true);
    }

    public static synchronized int findCodeByMatch(String str) {
        if (!TextUtils.isEmpty(str)) {
            for (Map.Entry<String, MetricTask> entry : taskMap.entrySet()) {
                if (!entry.getValue().isUsed() && str.contains(entry.getKey())) {
                    entry.getValue().setUsed(true);
                    return entry.getValue().getCode();
                }
            }
        }
        return -1;
    }

    public static String findDataByMatch(String str) {
        if (!TextUtils.isEmpty(str)) {
            for (Map.Entry<String, MetricTask> entry : taskMap.entrySet()) {
                // Unlike findCodeByMatch, this lookup ignores the used flag and marks nothing.
                if (str.contains(entry.getKey())) {
                    return entry.getValue().getData();
                }
            }
        }
        return "";
    }
}
