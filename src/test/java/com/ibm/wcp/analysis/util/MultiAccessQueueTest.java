package com.ibm.wcp.analysis.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class MultiAccessQueueTest {

    @Test
    void eventsStayQueuedForEveryAccessorThatHasNotReadThem() throws Exception {
        MultiAccessQueue queue = new MultiAccessQueue();
        int slow = queue.addAccessor();
        int fast = queue.addAccessor();
        queue.enqueue("a");
        queue.enqueue("b");
        assertEquals("a", queue.dequeue(fast));
        assertEquals("b", queue.dequeue(fast));
        // an accessor that has read ahead leaves
        queue.removeAccessor(fast);
        // Both events stay, because slow has read neither.
        assertEquals(2, queue.size());
        assertEquals("a", queue.dequeue(slow));

        // a new accessor takes the freed key and reads what is queued
        int next = queue.addAccessor();
        // Freed accessor keys are reused, so the next add returns fast's old key.
        assertEquals(fast, next);
        assertEquals("b", queue.dequeue(next));
        // An event leaves the queue only once every current accessor has read it, so b waits for
        // slow.
        assertEquals(1, queue.size());
        assertEquals("b", queue.dequeue(slow));
        assertEquals(0, queue.size());
    }
}
