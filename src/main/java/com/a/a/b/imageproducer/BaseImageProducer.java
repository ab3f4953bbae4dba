/*
 * Serves an image to java.awt ImageConsumers and converts its pixels into byte arrays; subclasses
 * supply the pixels through getPixels, produceImage and produceRegion. A consumer that arrives
 * before production is active joins a live list that gets headers at once and data as it is
 * produced. A consumer that arrives later is queued and gets a full replay from produceImage when
 * completeImage runs. Threads that need the whole image block in waitForCompletion until
 * completeImage or markFinished calls notifyAll. The byte conversions fetch one row at a time into
 * a shared int buffer and split each packed pixel into bytes.
 */
package com.a.a.b.imageproducer;

import com.zendalor.core.MemoryImageFactory;
import com.zendalor.core.ImageException;
import com.zendalor.core.ImageFactory;
import com.zendalor.core.ImageLoadException;
import com.zendalor.core.ProductionNotifier;
import com.lanvitec.toolkit.core.consumer.ConsumerList;
import com.lanvitec.toolkit.core.transform.ImageTransform;
import com.lanvitec.toolkit.core.transform.ImageTransformChain;
import com.lanvitec.toolkit.core.transform.ImageTransformStep;

import java.awt.Rectangle;
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.util.Hashtable;

public abstract class BaseImageProducer implements ImageSource, ImageProducer {
   private static final int NO_VALUE = -1;
   /**
    * Set by markFinished after a failure; lets waitForCompletion return without a complete image.
    */
   protected boolean finished = false;
   protected boolean started = false;
   /**
    * Set by the first addConsumer, by beginDelivery and by waitForCompletion; once true, later
    * consumers no longer join the live list directly.
    */
   protected boolean active = false;
   /**
    * Guard that makes beginDelivery send hints and signal only once.
    */
   protected boolean hintsSent = false;
   protected boolean paused = false;
   /**
    * Set once by completeImage; afterwards new consumers get an immediate replay instead of being
    * queued.
    */
   protected boolean complete = false;
   protected boolean stale = false;
   protected ColorModel colorModel;
   protected Hashtable properties = new Hashtable();
   /**
    * Set by every addConsumer so that a notifier installed later is signalled at once.
    */
   private boolean pending = false;
   private int width;
   private int height;
   private int reserved;
   // TOPDOWNLEFTRIGHT | COMPLETESCANLINES | SINGLEPASS | SINGLEFRAME
   private int defaultHints = 30;
   /**
    * Hints sent to live consumers; setHints always adds SINGLEFRAME, whereas replays use
    * defaultHints.
    */
   private int currentHints;
   /**
    * Consumers receiving live production; completeImage sends them STATICIMAGEDONE and clears the
    * list.
    */
   private ConsumerList consumers;
   /**
    * Consumers waiting for a full replay once the image is complete.
    */
   private ConsumerList completedConsumers;
   private ProductionNotifier notifier;
   private ImageFactory factory;
   private ImageTransform filter;
   /**
    * The model last passed to setColorModel, kept even when colorModel holds a converted one.
    */
   protected ColorModel originalColorModel;
   protected boolean colorModelChanged;
   /**
    * One-row scratch buffer shared by the byte conversion methods; it only grows.
    */
   protected int[] pixelBuffer;
   /**
    * When true, getImage blocks until the image is complete or has failed.
    */
   protected boolean deferred;
   /**
    * Static switch read by most methods; the paths described here are those taken when it holds
    * its initial value 0, and any other value sends them down other branches.
    */
   public static int state = 0;


   /**
    * Calls setColorModel, and so the overridable convertColorModel, before any subclass field
    * initializer or constructor body has run, so an override must not rely on subclass fields.
    */
   protected BaseImageProducer(int width, int height, ColorModel model) {
      this.currentHints = this.defaultHints;
      this.consumers = new ConsumerList();
      this.completedConsumers = new ConsumerList();
      this.factory = new MemoryImageFactory();
      this.filter = new ImageTransformChain(new ImageTransformStep[0]);
      this.originalColorModel = null;
      this.colorModelChanged = false;
      this.width = width;
      this.height = height;
      this.setColorModel(model);
      // With a nonzero state, each construction flips the shared ImageException.verbose flag.
      if(state != 0) {
         ImageException.verbose = !ImageException.verbose;
      }

   }

   /**
    * Every consumer gets the colour model and properties first. The first arrival, while
    * production is inactive, gets headers, joins the live list and triggers a notifier signal.
    * Later arrivals get an immediate replay if the image is complete, join the live list if
    * canDeliverFor allows it, and are otherwise queued for replay.
    */
   public synchronized void addConsumer(ImageConsumer consumer) {
      int flag = state;
      this.pending = true;
      this.sendProperties(consumer);
      boolean ready = this.active;
      if(flag == 0) {
         if(!ready) {
            this.sendHeaders(consumer);
            this.active = true;
            ProductionNotifier current = this.notifier;
            if(flag == 0) {
               // With no notifier yet there is nothing to signal; setNotifier signals later
               // because pending is now true.
               if(current == null) {
                  return;
               }

               current = this.notifier;
            }

            current.signal();
            if(flag == 0) {
               return;
            }
         }

         ready = this.complete;
      }

      if(flag == 0) {
         if(ready) {
            this.deliverCompletedImage(consumer);
            if(flag == 0) {
               return;
            }
         }

         // The base canDeliverFor returns false, so here a late consumer always goes to
         // deliverCompletedImage and waits in the replay queue.
         ready = this.canDeliverFor(consumer);
      }

      if(flag == 0) {
         if(!ready) {
            this.deliverCompletedImage(consumer);
            return;
         }

         this.sendHeaders(consumer);
      }

      if(flag == 0) {
         return;
      }

      this.deliverCompletedImage(consumer);
   }

   /**
    * Properties are not sent here; addConsumer sends them before calling this.
    */
   protected void sendHeaders(ImageConsumer consumer) {
      consumer.setDimensions(this.getWidth(), this.getHeight());
      this.consumers.add(consumer);
      consumer.setHints(this.currentHints);
   }

   /**
    * Replays the whole image to one consumer if it is complete, ending with STATICIMAGEDONE (3)
    * or, when produceImage throws, IMAGEERROR (1). Otherwise the consumer is only queued in
    * completedConsumers, and completeImage serves it later.
    */
   protected synchronized void deliverCompletedImage(ImageConsumer consumer) {
      int flag = state;
      consumer.setDimensions(this.getWidth(), this.getHeight());
      consumer.setHints(this.defaultHints);
      BaseImageProducer producer = this;
      if(flag == 0) {
         if(this.complete) {
            try {
               this.produceImage(consumer);
               consumer.imageComplete(3);
               return;
            } catch (ImageLoadException e) {
               consumer.imageComplete(1);
               if(flag == 0) {
                  return;
               }
            }
         }

         producer = this;
      }

      // Reached only while the image is incomplete; the consumer already has dimensions and hints
      // and now waits for completeImage.
      producer.completedConsumers.add(consumer);
   }

   /**
    * Hook deciding whether a late consumer may join the live list; returning false queues it for
    * replay instead.
    */
   protected synchronized boolean canDeliverFor(ImageConsumer consumer) {
      return false;
   }

   /**
    * Identity here. An override that returns a different object makes setColorModel latch
    * colorModelChanged.
    */
   protected ColorModel convertColorModel(ColorModel model) {
      return model;
   }

   /**
    * The low 8 bits of each pixel shifted right by shift become one byte. For example, shift 8 on
    * 0xFF336699 gives 0x66. Each row of the region, from column x, is read into the buffer. Row r
    * starts at offset + r * scanSize. Any runtime error, such as an index out of range, becomes an
    * ImageLoadException.
    */
   public void getBytesRegion(int shift, int x, int y, int regionWidth, int regionHeight, byte[] bytes, int offset, int scanSize) throws ImageLoadException {
      int flag = state;
      try {
         if(flag == 0) {
            // The buffer is reused by every conversion method and grows when a wider region needs
            // it. These methods share it, so the callers that fill it are synchronized.
            if(this.pixelBuffer == null || this.pixelBuffer.length < regionWidth) {
               this.pixelBuffer = new int[regionWidth];
            }
         } else {
            this.pixelBuffer = new int[regionWidth];
         }

         int row = 0;
         boolean rowDone = flag == 0;

         while(true) {
            if(rowDone) {
               if(row < regionHeight) {
                  rowDone = false;
                  continue;
               }

               if(flag == 0) {
                  return;
               }
            } else {
               // Each row is fetched as a one-row region at buffer offset 0, so column col lands
               // at pixelBuffer[col].
               this.getPixels(x, y + row, regionWidth, 1, this.pixelBuffer, 0, 0);
            }

            int col = 0;
            boolean colDone = flag == 0;

            while(true) {
               if(colDone) {
                  if(col < regionWidth) {
                     colDone = false;
                     continue;
                  }

                  if(flag == 0) {
                     ++row;
                     rowDone = true;
                     break;
                  }
               } else {
                  bytes[offset + col + row * scanSize] = (byte)(this.pixelBuffer[col] >>> shift);
               }

               ++col;
               colDone = true;
            }
         }
      } catch (RuntimeException e) {
         throw new ImageLoadException(e.toString());
      }
   }

   /**
    * Reads one full-width row; scanSize 0 is harmless because only row 0 is written. For example,
    * width 100 fills bytes[offset] to bytes[offset + 99]. Being synchronized keeps pixelBuffer to
    * one caller.
    */
   public synchronized void getBytesRow(int shift, int y, byte[] bytes, int offset) throws ImageLoadException {
      this.getBytesRegion(shift, 0, y, this.getWidth(), 1, bytes, offset, 0);
   }

   public ColorModel getColorModel() {
      return this.colorModel;
   }

   public ImageProducer createCroppedProducer(int x, int y, int w, int h) {
      return new RegionProducer(this, x, y, w, h);
   }

   protected ConsumerList getConsumers() {
      return this.consumers;
   }

   public ImageFactory getFactory() {
      return this.factory;
   }

   public int getHeight() {
      return this.height;
   }

   public ImageProducer getProducer() {
      return this;
   }

   /**
    * Blocks in waitForCompletion first when deferred is set; otherwise returns the current
    * transform at once, by default an empty chain.
    */
   public ImageTransform getImage() {
      BaseImageProducer producer = this;
      if(state == 0) {
         if(this.deferred) {
            this.waitForCompletion();
         }

         producer = this;
      }

      return producer.filter;
   }

   public abstract int getRGB(int x, int y) throws ImageLoadException;

   public Hashtable getProperties() {
      return this.properties;
   }

   /**
    * Writes four bytes per pixel in A, R, G, B order; for example 0x80FF0010 becomes 0x80, 0xFF,
    * 0x00, 0x10. Unlike getBytesRegion, a runtime error such as an index out of range propagates
    * unchanged.
    */
   public synchronized void convertArgbToBytes(int x, int y, int regionWidth, int regionHeight, byte[] bytes, int offset, int scanSize) throws ImageLoadException {
      int flag = state;
      if(flag == 0) {
         if(this.pixelBuffer == null || this.pixelBuffer.length < regionWidth) {
            this.pixelBuffer = new int[regionWidth];
         }
      } else {
         this.pixelBuffer = new int[regionWidth];
      }

      int row = 0;
      // The rowDone and colDone flags make these loops a plain walk over rows and columns: each
      // pass with rowDone false fetches one row, and the inner loop then converts it.
      boolean rowDone = flag == 0;

      while(true) {
         if(rowDone) {
            if(row < regionHeight) {
               rowDone = false;
               continue;
            }

            if(flag == 0) {
               return;
            }
         } else {
            this.getPixels(x, y + row, regionWidth, 1, this.pixelBuffer, 0, 0);
         }

         // pos restarts for each row, so row r starts at offset + r * scanSize. scanSize counts
         // bytes and must be at least 4 * regionWidth, or rows overwrite each other.
         int src = 0;
         int pos = 0;
         int col = 0;
         boolean colDone = flag == 0;

         while(true) {
            if(colDone) {
               if(col < regionWidth) {
                  colDone = false;
                  continue;
               }

               if(flag == 0) {
                  ++row;
                  rowDone = true;
                  break;
               }
            } else {
               bytes[row * scanSize + pos++ + offset] = (byte)(this.pixelBuffer[src] >>> 24);
               bytes[row * scanSize + pos++ + offset] = (byte)(this.pixelBuffer[src] >>> 16);
               bytes[row * scanSize + pos++ + offset] = (byte)(this.pixelBuffer[src] >>> 8);
               bytes[row * scanSize + pos++ + offset] = (byte)this.pixelBuffer[src++];
            }

            ++col;
            colDone = true;
         }
      }
   }

   public abstract void getPixels(int x, int y, int w, int h, int[] pixels, int offset, int scanSize) throws ImageLoadException;

   /**
    * Same row walk as convertArgbToBytes, but the byte order is R, G, B, A; for example 0x80FF0010
    * becomes 0xFF, 0x00, 0x10, 0x80.
    */
   public synchronized void convertRgbaToBytes(int x, int y, int regionWidth, int regionHeight, byte[] bytes, int offset, int scanSize) throws ImageLoadException {
      int flag = state;
      if(flag == 0) {
         if(this.pixelBuffer == null || this.pixelBuffer.length < regionWidth) {
            this.pixelBuffer = new int[regionWidth];
         }
      } else {
         this.pixelBuffer = new int[regionWidth];
      }

      int row = 0;
      boolean rowDone = flag == 0;

      while(true) {
         if(rowDone) {
            if(row < regionHeight) {
               rowDone = false;
               continue;
            }

            if(flag == 0) {
               return;
            }
         } else {
            this.getPixels(x, y + row, regionWidth, 1, this.pixelBuffer, 0, 0);
         }

         int src = 0;
         int pos = 0;
         int col = 0;
         boolean colDone = flag == 0;

         while(true) {
            if(colDone) {
               if(col < regionWidth) {
                  colDone = false;
                  continue;
               }

               if(flag == 0) {
                  ++row;
                  rowDone = true;
                  break;
               }
            } else {
               bytes[row * scanSize + pos++ + offset] = (byte)(this.pixelBuffer[src] >>> 16);
               bytes[row * scanSize + pos++ + offset] = (byte)(this.pixelBuffer[src] >>> 8);
               bytes[row * scanSize + pos++ + offset] = (byte)this.pixelBuffer[src];
               bytes[row * scanSize + pos++ + offset] = (byte)(this.pixelBuffer[src++] >>> 24);
            }

            ++col;
            colDone = true;
         }
      }
   }

   /**
    * Three bytes per pixel in R, G, B order with alpha dropped; for example 0x80FF0010 becomes
    * 0xFF, 0x00, 0x10, so scanSize must be at least 3 * regionWidth.
    */
   public synchronized void convertRgbToBytes(int x, int y, int regionWidth, int regionHeight, byte[] bytes, int offset, int scanSize) throws ImageLoadException {
      int flag = state;
      if(flag == 0) {
         if(this.pixelBuffer == null || this.pixelBuffer.length < regionWidth) {
            this.pixelBuffer = new int[regionWidth];
         }
      } else {
         this.pixelBuffer = new int[regionWidth];
      }

      int row = 0;
      boolean rowDone = flag == 0;

      while(true) {
         if(rowDone) {
            if(row < regionHeight) {
               rowDone = false;
               continue;
            }

            if(flag == 0) {
               return;
            }
         } else {
            this.getPixels(x, y + row, regionWidth, 1, this.pixelBuffer, 0, 0);
         }

         int src = 0;
         int pos = 0;
         int col = 0;
         boolean colDone = flag == 0;

         while(true) {
            if(colDone) {
               if(col < regionWidth) {
                  colDone = false;
                  continue;
               }

               if(flag == 0) {
                  ++row;
                  rowDone = true;
                  break;
               }
            } else {
               bytes[row * scanSize + pos++ + offset] = (byte)(this.pixelBuffer[src] >>> 16);
               bytes[row * scanSize + pos++ + offset] = (byte)(this.pixelBuffer[src] >>> 8);
               bytes[row * scanSize + pos++ + offset] = (byte)this.pixelBuffer[src++];
            }

            ++col;
            colDone = true;
         }
      }
   }

   public abstract void getPixelRow(int y, int[] pixels, int offset) throws ImageLoadException;

   public int getWidth() {
      return this.width;
   }

   /**
    * Looks only at the live list; consumers queued for replay do not count.
    */
   protected boolean hasConsumers() {
      return !this.consumers.isEmpty();
   }

   protected void sendProperties(ImageConsumer consumer) {
      consumer.setColorModel(this.getColorModel());
      consumer.setProperties(this.properties);
   }

   /**
    * True if the consumer is in either the live list or the replay queue.
    */
   public boolean isConsumer(ImageConsumer consumer) {
      int flag = state;
      boolean found = this.consumers.contains(consumer);
      if(flag == 0) {
         if(found) {
            return true;
         }

         found = this.completedConsumers.contains(consumer);
      }

      if(flag != 0) {
         return found;
      } else {
         return !found?false:true;
      }
   }

   public boolean isFinished() {
      return this.finished;
   }

   /**
    * Reports the deferred flag, the same flag that makes getImage block.
    */
   public boolean isAvailable() {
      return this.deferred;
   }

   /**
    * Blocks until the image is complete or has failed, then sends only the requested rectangle
    * with its own dimensions. Any exception from produceRegion, not just ImageLoadException, ends
    * with IMAGEERROR (1) instead of STATICIMAGEDONE (3).
    */
   public synchronized void sendRegion(ImageConsumer consumer, Rectangle region) {
      this.waitForCompletion();
      this.sendProperties(consumer);
      consumer.setDimensions(region.width, region.height);
      consumer.setHints(this.defaultHints);

      try {
         this.produceRegion(consumer, region);
         consumer.imageComplete(3);
      } catch (Exception e) {
         consumer.imageComplete(1);
         return;
      }

   }

   /**
    * Removes the consumer from both lists so that no later delivery or completion reaches it.
    */
   public void removeConsumer(ImageConsumer consumer) {
      this.consumers.remove(consumer);
      this.completedConsumers.remove(consumer);
   }

   /**
    * Same as a late arrival: a replay now if complete, otherwise queued until completeImage.
    */
   public void requestTopDownLeftRightResend(ImageConsumer consumer) {
      this.deliverCompletedImage(consumer);
   }

   protected abstract void produceRegion(ImageConsumer consumer, Rectangle region) throws ImageLoadException;

   protected abstract void produceImage(ImageConsumer consumer) throws ImageLoadException;

   /**
    * Converts only until a conversion first returns a different object; after that colorModel
    * stays fixed and only originalColorModel tracks later calls. With the base identity conversion
    * colorModelChanged stays false, so every call updates both fields.
    */
   public void setColorModel(ColorModel model) {
      BaseImageProducer producer = this;
      if(state == 0) {
         if(!this.colorModelChanged) {
            this.colorModel = this.convertColorModel(model);
            boolean changed = this.colorModelChanged;
            boolean differs;
            if(model != this.colorModel) {
               differs = true;
            } else {
               differs = false;
            }

            this.colorModelChanged = changed | differs;
         }

         producer = this;
      }

      producer.originalColorModel = model;
   }

   /**
    * Signals straight away if any consumer has been added or production is already active, so a
    * notifier installed late does not miss that request.
    */
   public synchronized void setNotifier(ProductionNotifier notifier) {
      this.notifier = notifier;
      boolean shouldSignal = this.pending;
      if(state == 0) {
         if(shouldSignal) {
            notifier.signal();
            return;
         }

         shouldSignal = this.active;
      }

      if(!shouldSignal) {
         return;
      } else {
         notifier.signal();
      }
   }

   /**
    * Fails every consumer on both lists with IMAGEERROR (1) and wakes waitForCompletion, which
    * returns because finished is now set; the lists are not cleared.
    */
   public synchronized void markFinished() {
      this.finished = true;
      this.consumers.imageComplete(1);
      this.completedConsumers.imageComplete(1);
      this.notifyAll();
   }

   public void setFactory(ImageFactory factory) {
      this.factory = factory;
   }

   /**
    * Runs once: a second call returns at once because complete is already set. Live consumers get
    * STATICIMAGEDONE (3) and are dropped. Queued consumers then get one replay through
    * produceImage, with the ConsumerList itself as the consumer, followed by STATICIMAGEDONE.
    * Finally waiting threads are woken.
    */
   public synchronized void completeImage() {
      int flag = state;
      boolean done = this.complete;
      ConsumerList waiting;
      deliver: {
         if(flag == 0) {
            if(done) {
               return;
            }

            // Set before the replay so that a consumer arriving afterwards takes the
            // immediate-replay path in addConsumer.
            this.complete = true;
            this.stale = false;
            this.consumers.imageComplete(3);
            this.consumers.clear();
            waiting = this.completedConsumers;
            if(flag != 0) {
               break deliver;
            }

            done = waiting.isEmpty();
         }

         if(!done) {
            try {
               this.produceImage(this.completedConsumers);
            } catch (ImageLoadException e) {
               // A failed replay reports IMAGEERROR to every remaining consumer and wakes waiters
               // through markFinished; complete stays true.
               this.markFinished();
               return;
            }
         }

         waiting = this.completedConsumers;
      }

      waiting.flush();
      this.completedConsumers.imageComplete(3);
      this.completedConsumers.clear();
      this.notifyAll();
   }

   /**
    * For example, hints 2 (TOPDOWNLEFTRIGHT) are stored as 18.
    */
   public void setHints(int hints) {
      // SINGLEFRAME is always requested
      this.currentHints = hints | 16;
   }

   /**
    * Sends the current hints to all live consumers, marks production active and signals the
    * notifier if one is set, only on its first call.
    */
   protected void beginDelivery() {
      int flag = state;
      BaseImageProducer producer = this;
      if(flag == 0) {
         if(producer.hintsSent) {
            return;
         }

         this.hintsSent = true;
         this.consumers.setHints(this.currentHints);
         this.active = true;
         producer = this;
      }

      ProductionNotifier current = producer.notifier;
      if(flag == 0) {
         if(current == null) {
            return;
         }

         current = this.notifier;
      }

      current.signal();
   }

   /**
    * Replaces the transform that getImage returns.
    */
   public void addObserver(ImageTransform filter) {
      this.filter = filter;
   }

   public void setDeferred(boolean deferred) {
      this.deferred = deferred;
   }

   /**
    * Removing first means a consumer that is already registered is not added twice and goes
    * through addConsumer afresh.
    */
   public void startProduction(ImageConsumer consumer) {
      this.removeConsumer(consumer);
      this.addConsumer(consumer);
   }

   /**
    * Marks production active and signals the notifier, then waits on this object's monitor. wait
    * releases the lock, so completeImage and markFinished can run and call notifyAll.
    */
   public synchronized void waitForCompletion() {
      int flag = state;
      this.active = true;
      BaseImageProducer producer = this;
      if(flag == 0 && producer.notifier != null) {
         this.notifier.signal();
      }

      // Loops rather than waiting once because wakeups can be spurious or interrupted, and neither
      // completes the image.
      while(!producer.complete) {
         if(flag == 0 && producer.finished) {
            return;
         }

         try {
            producer.wait();
         } catch (InterruptedException e) {
            // keep waiting until the image is complete or has failed
         }
      }
   }

   /**
    * Does nothing in this class.
    */
   public void reset() {
   }
}
