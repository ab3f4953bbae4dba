/*
 * An event that carries a ValueHolder and is delivered to DataSourceListener.handleEvent. The
 * holder field is transient and uses custom serialization: it is written only if it is
 * Serializable, otherwise null is written. On reading, it is restored only if the stored object is
 * a ValueHolder, otherwise it stays null.
 */
package com.app.cache;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;

public class DataSourceEvent extends Flags implements Serializable{
    private static final long serialVersionUID = 200L;
    private transient ValueHolder  dataSource;
    private static String infoText;



    public DataSourceEvent(ValueHolder source){
        super(source,1);
        dataSource = source;
    }
    public ValueHolder getDataSource(){
      return dataSource;
    }
    /**
     * The cast throws ClassCastException if the listener given is not a DataSourceListener.
     */
    public void dispatch(EventListener listener){
      DataSourceListener auxListener = (DataSourceListener)listener;
      auxListener.handleEvent(this);
    }
    protected String paramString(){
      return super.paramString()+infoText+dataSource;
    }

    private void writeObject(ObjectOutputStream oos) throws IOException{
        oos.defaultWriteObject();
        ValueHolder wr = dataSource;
        // A holder that is not Serializable is written as null, so serializing the event does not
        // fail on it.
        if (!(wr instanceof Serializable)) wr = null;
        oos.writeObject(wr);
    }
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException{
        ois.defaultReadObject();
        Object obj = ois.readObject();
        // A null or foreign object leaves dataSource null, so getDataSource can return null after
        // deserialization.
        if (obj instanceof ValueHolder)
          dataSource = (ValueHolder)obj;
    }

    static {
        // the text is stored XOR-encoded with a five-value key
        char[] input = "".toCharArray();
        // The key cycles by position modulo 5, so the sixth character reuses the first key.
        for(int i = 0; i < input.length; i++){
            int key;
            switch (i % 5){
            case 0: key = 101; break;
            case 1: key = 56; break;
            case 2: key = 76; break;
            case 3: key = 32; break;
            default: key = 90; break;
            }
            input[i] ^= (char)key;
        }
        // The interned result is the text that paramString inserts between the superclass string
        // and the holder.
        infoText = (new String(input)).intern();
    }
}
