package com.ibm.wcp.analysis.util;

import com.ibm.wcm.utils.Logger;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Broadcast queue: every registered accessor receives each item in order, and an item is dropped
 * once all accessors counted in it have read it. Accessors are identified by integer keys from
 * addAccessor.
 */
public class MultiAccessQueue
{
    // queue elements
    private class ListElement
    {
        Object item;          // queue item
        /**
         * Invariant: count equals the number of active accessors whose iterator is at or before
         * this element, so counts never decrease along the list.
         */
        int count;            // number of iterators not yet through element
    }

    private static final int DEF_SIZE = 256;
    private static final int DEF_INCREMENT = 256;
    private static final int DEF_KEYS = 10;

    private Vector list = null;         // list of elements stored by the queue
    /**
     * iterators[key] is the list index of the next item for that key; -1 marks a freed key. Slots
     * past maxKey hold 0 and are unused.
     */
    private int iterators[];            // list of iterators for each potential accessor
    private int accessorCount;          // the number of active accessors
    private int maxKey;                 // the maximum accessor Key
    private Set interruptedAccessors = new HashSet();    // to keep track of any interrupted accessors

    // Method names and logging constants
    private static transient String CLASSNAME = null;
    private static final String METHOD_CTOR = "MultiAccessQueue";
    private static final String METHOD_ADD = "addAccessor";
    private static final String METHOD_REMOVE = "removeAccessor";
    private static final String METHOD_ENQUEUE = "enqueue";
    private static final String METHOD_DEQUEUE = "dequeue";
    private static final String METHOD_SIZE = "size";

    private static final String WARN_LEVEL_REACHED = "The log event queue is {0}% full.  Reconfiguration may be necessary.";
    private static final String EXCEPT_MAX_EXCEEDED = "The maximum log event queue size, {0}, has been exceeded.  The queue request will be ignored.";

    // Copyright string
    private static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor\n\n5724-B88\n\n\u00a9 Copyright Example Vendor  2001, 2002";

    public MultiAccessQueue()
    {
        this(DEF_SIZE);
    }

    public MultiAccessQueue(int size)
    {
        // Set once, from the runtime class of the first instance constructed.
        if (CLASSNAME == null)
            CLASSNAME = this.getClass().getName();
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_CTOR, (new Integer(size)).toString());

        // Initial capacity is size and grows in steps of 256; this is not the maximum length,
        // which enqueue enforces.
        list = new Vector(size, DEF_INCREMENT);
        iterators = new int[DEF_KEYS];
        accessorCount = 0;
        maxKey = -1;

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_CTOR);
    }
    /**
     * Adds a new accessor to the queue.
     */
    public synchronized int addAccessor()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_ADD);

        int key = -1;   // accessor key

        // only having an empty index key after accessors have been removed
        if (accessorCount <= maxKey)
        {
            // When accessorCount <= maxKey, at least one key in 0..maxKey was freed. Example: keys
            // 0,1,2 with 1 removed gives count 2, maxKey 2, and key 1 is reused.
            for (int i = 0; i <= maxKey && key == -1; i++)
                if (iterators[i] == -1)
                    key = i;
        }
        //ensure space exists in the iterator array, and add accessor
        else
        {
            // In this branch all keys 0..maxKey are in use, so the array grows only when full; 10
            // slots double to 20.
            if (accessorCount == iterators.length && accessorCount > 0)
            {
                int temp[];             // temporary storage
                temp = iterators;
                iterators = new int[temp.length * 2];
                for (int i = 0; i < temp.length; i++)
                    iterators[i] = temp[i];
            }

            key = ++maxKey;
        }
        // increase the current accessors for each new index added to queue
        if (!list.isEmpty())
        {
            // A new accessor starts at index 0 and will also receive every item already held, so
            // each element's count is bumped to match.
            Enumeration elements = list.elements();
            while (elements.hasMoreElements())
                ((ListElement)(elements.nextElement())).count++;
        }
        accessorCount++;
        iterators[key] = 0;
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_ADD, (new Integer(key)).toString());
        return key;
    }

    /**
     * Removes an existing accessor
     * @param key The unique identifier of the accessor to be removed
     */
    public synchronized void removeAccessor(int key)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_REMOVE, (new Integer(key)).toString());

        // key must be currently registered; a freed key holds -1 here.
        int pos = iterators[key];
        iterators[key] = -1;
        accessorCount--;

        if (!list.isEmpty())
        {
            int removed = 0;
            // remove list entries that none of the accessors have use for
            while(pos < list.size() && ((ListElement)(list.elementAt(pos))).count == 1)
            {
                // Elements from pos onward with count 1 are awaited only by this accessor and go
                // first. Because counts do not decrease along the list, the loop stops at the
                // first shared element.
                list.removeElementAt(pos);
                removed++;
            }
            // The remaining elements lose this accessor. No other iterator lies inside the removed
            // block, so only iterators at or past its end shift down by removed.
            for (int i = pos; i < list.size(); i++)
                ((ListElement)(list.elementAt(i))).count--;

            // adjust position of current entry still used at each index
            for (int i = 0; i <= maxKey; i++)
                if (iterators[i] >= pos + removed)
                    iterators[i] -= removed;
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_REMOVE);
    }

    /**
     * Adds an item to the back of the queue.  This item is now available for all
     * currently active accessors.
     * @param item Object to be added to back of the queue
     */
    public synchronized void enqueue(Object item)
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_ENQUEUE, item.toString());

        // ensure the queue can hold another event
        int maximumSize = LogSettings.getInstance().getBufferSize();
        // Limit comes from LogSettings, with 0 meaning unbounded; a full queue throws and the item
        // is lost.
        if (maximumSize != 0 && list.size() >= maximumSize)
        {
            throw new RuntimeException(MessageFormat.
                format(EXCEPT_MAX_EXCEEDED, (Object[]) (new String[] { (new Integer(maximumSize)).toString() })));
        }

        // only add the item if at least one accessor exists
        if (accessorCount > 0)
        {
            // With no accessors the item is discarded silently, so no stored element ever has
            // count 0.
            ListElement newElement = new ListElement();
            newElement.item = item;
            newElement.count = accessorCount;
            list.addElement(newElement);
            // All accessors wait on this one monitor, so notifyAll is needed to reach the right
            // waiter.
            notifyAll();
        }
        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_ENQUEUE);
    }

    /**
     * Retrieves the least recently added object from the queue.  If no new elements
     * have been added for this accessor, a wait is required.
     * @return The queue item.
     */
    public synchronized Object dequeue(int key) throws InterruptedException
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_DEQUEUE, (new Integer(key)).toString());

        // wait until there are items to dequeue
        while(iterators[key] == list.size())
        {
            // Blocks while this accessor has read everything held.
            wait();
            // The interrupt flag is checked only after a wake-up. A flag set while items are
            // available survives until a later dequeue has to wait.
            if (interruptedAccessors.contains(new Integer(key)))
            {
               interruptedAccessors.remove(new Integer(key));
               throw new InterruptedException();
            }
        }

        ListElement element = (ListElement)(list.elementAt(iterators[key]));
        element.count--;
        // The last reader removes the element. Its own iterator stays put because the next item
        // shifts into that index, while later iterators shift down by one.
        if (element.count == 0)
        {
            list.removeElementAt(iterators[key]);
            // decrement each iterator higher that the current position
            for (int i = 0; i < iterators.length; i++)
                if (iterators[i] > iterators[key])
                    iterators[i]--;
        }
        else
        {
            iterators[key]++;
        }

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_DEQUEUE, element.item.toString());

        return element.item;
    }

    /**
     * Returns the current number of elements held by the queue.
     * @return The queue size.
     */
    public synchronized int size()
    {
        if (Logger.isTraceEnabled(Logger.ENTRY))
            Logger.traceEntry(CLASSNAME, METHOD_SIZE);

        int size = list.size();

        if (Logger.isTraceEnabled(Logger.EXIT))
            Logger.traceExit(CLASSNAME, METHOD_SIZE, new Integer(size));
        return size;
    }

    /**
     * Only the accessor with this key throws InterruptedException; other woken waiters re-check
     * their condition and wait again.
     */
    public synchronized void accessorInterrupt(int key)
    {
        interruptedAccessors.add(new Integer(key));
        notifyAll();
    }
}
