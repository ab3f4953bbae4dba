/*
 * Keeps an array of GridModelListener targets and relays grid events to them; because it is itself
 * a GridModelListener, it can also be registered as a listener. Add and remove run under the lock,
 * build a new array and then swap the field. fire reads that field once without locking, so an add
 * or remove made during dispatch only takes effect on the next fire. Event id 1 goes to
 * contentsChanged, id 2 goes to structureChanged, and any other id is ignored.
 */
package com.app.cache;

public class ChangeDispatcher implements GridModelListener{
    private transient GridModelListener listeners[];
    static Class cachedClass;

    /**
     * Both callbacks defer to fire, which routes by the event id rather than by which callback was
     * invoked. A structureChanged call carrying id 1 therefore reaches listeners as
     * contentsChanged.
     */
    public void contentsChanged(GridEvent ev){
      if (listeners != null){
        fire(ev);
      }
    }
    public void structureChanged(GridEvent ev){
      if (listeners != null){
        fire(ev);
      }
    }
    public final boolean hasListeners(){
      return listeners != null;
    }
    public final void fire(GridEvent e){
      // This local snapshot is iterated, so a concurrent add or remove cannot change the array or
      // its length mid-loop.
      GridModelListener l[] = listeners;
      if (l != null)
        for(int i = 0,k = l.length; i < k; i++)
          switch (e.getId()){
            case 1:
              l[i].contentsChanged(e);
              break;
            case 2:
              l[i].structureChanged(e);
              break;
          }

    }
    /**
     * The comparison is by identity, not equals, and the method returns -1 when nothing is
     * registered.
     */
    public int indexOf(GridModelListener listener){
      if (listeners != null){
        for(int i = 0,k = listeners.length; i < k; i++)
          if (listeners[i] == listener)
            return i;

      }
      return -1;
    }
    public final synchronized void addListener(GridModelListener listener){
        // A listener that is already present is ignored, so each listener is notified at most once
        // per event.
        if (indexOf(listener) >= 0) return;
        GridModelListener listeners[];
        if (this.listeners == null){
            listeners = new GridModelListener[1];
        } else{
          listeners = new GridModelListener[this.listeners.length+1];
          System.arraycopy(this.listeners,0,listeners,0,this.listeners.length);
        }
        listeners[listeners.length-1] = listener;
        this.listeners = listeners;
     }

     public final synchronized void removeListener(GridModelListener listener){
        int pos = indexOf(listener);
        if (!(pos > -1)) return;
        // Removing the only listener resets the field to null, which makes hasListeners false and
        // lets fire skip dispatch.
        if (!(listeners.length != 1)){
            listeners=null;
            return;
        }
        GridModelListener listeners[] = new GridModelListener[this.listeners.length-1];
        System.arraycopy(this.listeners,0,listeners,0,pos);
        // Example: with three listeners, removing pos 1 gives a new length of 2, copies element 0,
        // then copies old element 2 into slot 1. When pos is the last slot, the second copy is
        // skipped.
        if (pos < listeners.length)
          System.arraycopy(this.listeners,pos+1,listeners,pos,listeners.length-pos);
        this.listeners = listeners;
     }
     /**
      * The checked ClassNotFoundException is rethrown as NoClassDefFoundError, keeping the
      * message, so callers need no try block.
      */
     static Class classForName(String name)
     {
         try
         {
             return Class.forName(name);
         }
         catch(ClassNotFoundException classnotfoundexception)
         {
             throw new NoClassDefFoundError(classnotfoundexception.getMessage());
         }
     }
}
