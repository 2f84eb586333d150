/*
 * A first-in, first-out queue of untyped requests, guarded by the instance lock: pushRequest
 * appends at the tail and popRequest takes from the head.
 */
package com.lordafen.complete.download;

import java.util.LinkedList;

public class CacheRequestQueue {

	private LinkedList<Object> queue;

	public CacheRequestQueue() {
		queue = new LinkedList<Object>();
	}

	public synchronized int getSize() {
        return queue.size();
    }

    public synchronized boolean isEmpty() {
        return (getSize() == 0);
    }

    public synchronized Object getFirstRequest() {
        // Throws NoSuchElementException on an empty queue, unlike popRequest, which returns null.
        return queue.getFirst();
    }

    public synchronized Object popRequest() {
        return (queue.size() > 0) ? queue.removeFirst() : null;
    }

    public synchronized void pushRequest(Object request) {
        queue.addLast(request);
    }

    public void clearPendingRequest() {

	};
}
