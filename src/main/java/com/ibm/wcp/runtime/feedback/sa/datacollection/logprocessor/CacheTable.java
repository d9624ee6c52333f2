package com.ibm.wcp.runtime.feedback.sa.datacollection.logprocessor;

//-------------------------------------------------------------------------
// purpose:
//    creates the cache table and fills it with last in first check items
//-------------------------------------------------------------------------
public class CacheTable
{
	private static final String COPYRIGHT =
		"Licensed Materials - Property of Example Holdings, 5724-E76 and 5724-E77,"
		+ " (C) Copyright Example Holdings 2001, 2004"
		+ " - All Rights reserved."
		+ " US Government Users Restricted Rights"
		+ " - Use, duplication or disclosure restricted"
		+ " by GSA ADP Schedule Contract with Example Holdings.";
	private CacheTableElement[] cache = null;
	private int capacity = 0;
	/**
	 * Entries form a doubly linked list from firstIndex (most recent) to lastIndex (next to
	 * evict). Each element's index must equal its slot in cache.
	 */
	private int firstIndex, lastIndex, size;
	private boolean isPrimary;

	// Constructor
	public CacheTable(int entries, boolean isPrimary) {
		initialize(entries, isPrimary);
	}

	// Initialize (resets) the cache table object with a new number of entries
	public void initialize(int entries, boolean isPrimary) {
		firstIndex = 0;
		lastIndex = 0;
		size = 0;

		this.isPrimary = isPrimary;
		// With the same capacity, the old array and its references are kept; only size and the
		// list ends are reset.
		if(capacity != entries) {
			cache = new CacheTableElement[entries];
			capacity = entries;
		}
	}
	
	//--------------------------------------------------------------------
	// purpose :
	//    Add element with the defined token/value pair into the LRU cache.
	// input: A previously created CacheTableElement, w/ the token/value pair set.
	// output: The CacheTableElement object that was removed from the cache.
	//--------------------------------------------------------------------
	public CacheTableElement add( CacheTableElement prevCacheElement ) {
		CacheTableElement remove = null;
		int to = 0;

		// Clearing the links first stops an element recycled from an earlier add() from keeping
		// stale neighbours.
		prevCacheElement.prevCacheElement = null;
		prevCacheElement.nextCacheElement = null;
		if (size < capacity) {
			// A primary cache fills its slots in order;
			// otherwise scan for the first free slot
			if(isPrimary)
				to = size;
			else {
				// Non-primary tables can have holes left by getMatch removals, so the first null
				// slot is taken.
				for(to=0; (to < capacity) && (cache[to] != null); to++);
			}
			cache[ to ] = prevCacheElement;
			if(size == 0) {
				cache[to].nextCacheElement = null;
				cache[to].prevCacheElement = null;
			} else {
				cache[ to ].nextCacheElement = cache[ firstIndex ]; 
				cache[ firstIndex ].prevCacheElement = cache[ to ];
			}
			cache[to].index = to;
			firstIndex = to;
			size++;

         } else if (capacity == 1) {
		// A single-slot table just swaps the occupant; the link fields are left as they were.
		remove = cache[0];
		cache[0] = prevCacheElement;
         }	
		//  Move LRU entry to the First MRU and then
		//  reuse the LRU index
		else {
			// The tail is returned for reuse, the new element takes its slot as the head, and the
			// tail's predecessor becomes the tail. Capacity 3 with list 2→1→0 becomes 0→2→1.
			remove = cache[ lastIndex ];
			// This needs capacity of at least 2 so the tail has a predecessor.
			to = cache[ lastIndex ].prevCacheElement.index;

			cache[ lastIndex ] = prevCacheElement;
			cache[ lastIndex ].index = lastIndex;
			prevCacheElement.nextCacheElement = cache[ firstIndex ];
			cache[ firstIndex ].prevCacheElement = prevCacheElement;

			cache[ to ].nextCacheElement = null;
			firstIndex = lastIndex;
			lastIndex = to;
		}

		return remove;
	}

	//-------------------------------------------------
	// purpose :
	//		check for matches with the defined parms.
	// input:
	//		remove = true if you want to remove the found item
	//				 false if you don't want to remove the found item
	//		requestElement = The token and value pair you want to search for.
	// output:
	//		null if nothing found;
	//		otherwise the CacheTableElement object found in the cache.
	//-------------------------------------------------
	public CacheTableElement getMatch( CacheTableElement requestElement, boolean remove) {
		CacheTableElement toCheck = cache[ firstIndex ];

		// The head is checked first, since a hit there needs no relinking unless it is removed.
		if(toCheck != null && toCheck.equals(requestElement)) {
			if (remove) {
	         	if (toCheck.nextCacheElement != null)
				{
					toCheck.nextCacheElement.prevCacheElement = null;
					firstIndex = toCheck.nextCacheElement.index;
					size--;
				}
				else
					firstIndex = size = lastIndex = 0;

				cache[toCheck.index] = null;
			}
			return toCheck;
		}
		
		while (toCheck != null) {
			
			if (toCheck.equals(requestElement)) {

				// If remove, then fix links
				if (remove) {
					if (toCheck.nextCacheElement != null) {
						toCheck.nextCacheElement.prevCacheElement = toCheck.prevCacheElement;
					}
					else
						lastIndex = toCheck.prevCacheElement.index;

					toCheck.prevCacheElement.nextCacheElement = toCheck.nextCacheElement;
					cache[toCheck.index] = null;
					size--;
				}
				else
				{
					// Only a non-head element reaches this point, so prevCacheElement is set; the
					// hit is moved to the head.
					if (toCheck.nextCacheElement != null) {
						toCheck.nextCacheElement.prevCacheElement = toCheck.prevCacheElement;
					}
					else
						lastIndex = toCheck.prevCacheElement.index;

					toCheck.prevCacheElement.nextCacheElement = toCheck.nextCacheElement;
					toCheck.prevCacheElement = null;
					toCheck.nextCacheElement = cache[ firstIndex ];
					cache[ firstIndex ].prevCacheElement = toCheck;
					firstIndex = toCheck.index;
				}
				return toCheck;
			}
			else {
				toCheck = toCheck.nextCacheElement;
			}
		}
		return null;
	}


	//-------------------------------------------------
	// purpose :
	//		simple debug method.
	//		dump out all cache entries in last in first out format.
	// input:
	//		none
	// output:
	//		a string with one cache entry per line
	//-------------------------------------------------
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		CacheTableElement toCheck;

		if (size > 0) {
			toCheck = cache[ firstIndex ];
			while(toCheck != null) {
				buffer.append( toCheck + "\n" );
				toCheck = toCheck.nextCacheElement;
			}
		}
		return buffer.toString();
	}

}
