package com.pingan.ai.face.common;

import java.util.LinkedList;

/**
 * Stand-in for the face SDK's bounded list (the SDK cannot be had): adding beyond the capacity
 * drops the oldest element.
 */
public class FixedLinkedList<E> extends LinkedList<E> {
    public final int capacity;

    public FixedLinkedList(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public boolean add(E e) {
        if (size() >= capacity) {
            removeFirst();
        }
        return super.add(e);
    }
}
