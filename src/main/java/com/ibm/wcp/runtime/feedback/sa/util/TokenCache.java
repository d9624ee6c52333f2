/*
 * Keeps DBToken entries in a size-limited map and threads each one onto a doubly linked list, so
 * the oldest or least recently read entry sits at the head. put appends a token to the tail, get
 * moves a hit to the tail, remove unlinks it, and the flush methods drop entries from the head.
 * The map and the list hold the same tokens, so every change to one has to be matched in the
 * other. getInstance chooses the limit and flush size from a numeric cache type.
 */
package com.ibm.wcp.runtime.feedback.sa.util;

import com.ibm.wcp.runtime.feedback.sa.logging.Logger;
import com.ibm.wcp.runtime.feedback.sa.webmart.DBToken;
import com.ibm.wcp.runtime.feedback.sa.webmart.ListItem;

import java.util.HashMap;

public class TokenCache extends HashMap implements Cache {
    private final static String COPYRIGHT = CopyRight.TEXT;
    
    // Statics
    private static Logger logger = new Logger("com.ibm.wcp.runtime.feedback.sa.util.TokenCache", "Util");

   

    
    /**
     * Set by setType from getInstance; stays -1 for caches built directly.
     */
    private int cacheType = -1;

   /**
    * Unknown type codes return null, so callers must check the result. For example, type 5555
    * gives a limit of 1000 and a flush size of 1000/5 = 200.
    */
   public static TokenCache getInstance(int cacheType)
   {
      TokenCache tc = null;
 
      switch (cacheType)
      {
         case 0:
         case 34:
            tc = new TokenCache(2500,200);
            break;
         case 2:
         case 6:
         case 16:
         case 28:
         case 38:
         case 51:
         case 52:
         case 53:
            tc = new TokenCache(2000,250);
            break;
         case 3:
            tc = new TokenCache(60,1);
            break;
         case 5:
            tc = new TokenCache(500,200);
            break;
         case 8:
         case 36:
         case 37:
         case 40:
         case 54:
            tc = new TokenCache(250,50);
            break;
         case 9:
            tc = new TokenCache(30,5);
            break;
         case 10:
            tc = new TokenCache(25,5);
            break;
         case 14:
            tc = new TokenCache(15,3);
            break;
         case 32:
         case 35:
            tc = new TokenCache(25,5);
            break;
         case 5555:
			int size = 1000;
			tc = new TokenCache(size,size/5);
			break;

         default:
            break;
      }
      if (tc != null) {
        tc.setType(cacheType);
      }
      return tc;
   }


   private int maxSize = MAXSIZE;
   private int flushIncrement = FLUSHINCREMENT;
   /**
    * The head is the next entry to be flushed; the tail is the most recently put or read entry.
    */
   private ListItem beginLink = null;
   private ListItem endLink = null;
   private static final int MAXSIZE = 512; 
   private static final int FLUSHINCREMENT = 128;
   
   public TokenCache(int maxSize, int flushIncrement) 
   {
      // The starting map capacity is half the entry limit, with the standard load factor.
      super(maxSize/2,(float) 0.75);
      setMaxSize(maxSize);
      setFlushIncrement(flushIncrement);
   }

    public void setMaxSize(int maxSize) {
        // A zero or negative limit falls back to 512.
        this.maxSize = (maxSize > 0 ? maxSize : MAXSIZE);
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setFlushIncrement(int flushIncrement) {
        this.flushIncrement = flushIncrement;
    }


    public int getFlushIncrement() {		
        return flushIncrement;
    }


   public DBToken put(DBToken refDataToken) throws IndexOutOfBoundsException
   {
      // A full map rejects every put, including one that would only replace an existing key.
      if (this.size() >= this.maxSize) {
         throw new IndexOutOfBoundsException();
      }
      // The token is both key and value, so lookups depend on DBToken equality. A replaced entry
      // has its list node removed, and the new token's links are cleared before it is appended.
      DBToken mapItem = (DBToken)super.put(refDataToken,refDataToken);
      if (mapItem != null) {
         this.unlink(mapItem);
         refDataToken.next = null;
         refDataToken.prev = null;
      }

      this.newLink(refDataToken);


      if (this.size() > this.maxSize) {
          this.cleanCache(this.flushIncrement);
      }
      return mapItem;
  	}

   public DBToken remove(DBToken refDataToken)
   {
      if (this.containsKey(refDataToken)) {
         DBToken result = (DBToken)super.remove(refDataToken); 
         // Remove non-null items in links
         if (result != null) {
            this.unlink(result);
         }
         return result;
      }
      return null;
   }

   public DBToken get(DBToken refDataToken)
   {
      if (this.containsKey(refDataToken) ) {
         DBToken dbToken = (DBToken)super.get(refDataToken);   
         // Moving a hit to the tail means it is evicted after every entry that was not read more
         // recently.
         this.link(dbToken);
         return dbToken;
      }
      return null;
   }
   
   private void newLink(ListItem linkItem)
   {
      // The head and tail are either both null or both set, so an empty list is detected by
      // checking both.
      if (this.beginLink == null && this.endLink == null) {
         this.beginLink = linkItem;
         this.endLink = linkItem;
      } else {
         this.endLink.next = linkItem;
         linkItem.prev = this.endLink;
         this.endLink = linkItem;
      }
   }
   
   private void link(ListItem linkItem)
   {
      // An entry already at the tail needs no move. This also ensures linkItem.next is non-null in
      // both branches below.
      if (this.endLink != linkItem ) {
         if (this.beginLink == linkItem) {
            this.beginLink = linkItem.next;
            linkItem.next.prev = null;
            this.endLink.next = linkItem;
            linkItem.prev = this.endLink;
            this.endLink = linkItem;
            linkItem.next = null;
         } else {
            if (linkItem.prev == null) {   
               this.beginLink = linkItem.next;
            } else {
               linkItem.prev.next = linkItem.next;
            }
            linkItem.next.prev = linkItem.prev;
            this.endLink.next = linkItem;
            linkItem.prev = this.endLink;
            this.endLink = linkItem;
            linkItem.next = null;
         }
      }
   }
   
   private void unlink(ListItem linkItem)
   {
      // The item must already be in the list. Each case keeps the head and tail correct: a sole
      // entry, the tail, the head or a middle node.
      if ( this.endLink == linkItem && this.beginLink == linkItem) {
         this.endLink = null;
         this.beginLink = null;
      } else if (this.endLink == linkItem) {
         this.endLink = linkItem.prev;
         linkItem.prev.next = null;
      } else if (this.beginLink == linkItem) {
         this.beginLink = linkItem.next;
         linkItem.next.prev = null;
      } else {
         linkItem.next.prev = linkItem.prev;
         linkItem.prev.next = linkItem.next;
      }
   }
   
   public void cleanCache()
   {
      // Example: with a limit of 2500 and a flush size of 200, this triggers at 2400 entries and
      // drops the 200 at the head.
      if (this.size() >= (this.maxSize - (this.flushIncrement/2))) {
         this.cleanCache(this.flushIncrement);
      }
   }
      
   
   private void cleanCache(int removeCount)
   {
      if (removeCount > 0) {
         // Stops early if the list runs out, and does nothing when removeCount is zero or
         // negative.
         for (int i = 0 ; i < removeCount && this.beginLink != null; i++ ) {
            ListItem itemToRemove = this.beginLink;
            this.beginLink = itemToRemove.next;
            if (itemToRemove.next != null) {
               itemToRemove.next.prev = null;
            } else {
               this.endLink = null;
            }
            // Already unlinked above, so only drop the map entry
            this.remove(itemToRemove);
         }
      }
   }
   
   public void emptyCache()
   {
      // Passes the current size so that every linked entry is dropped from the head onward.
      this.cleanCache (this.size());
   }
    
    public void setType (int cType)
    {
      cacheType = cType;
    }

}
