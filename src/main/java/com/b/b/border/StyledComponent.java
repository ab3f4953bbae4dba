package com.b.b.border;

import java.awt.Dimension;
import java.io.Serializable;
import com.app.cache.CellAppearance;

/**
 * Check box icon whose checked state comes from ANDing the status flags with its own flags.
 */
public class StyledComponent extends CheckBoxIcon implements Serializable
{
   /**
    * The flag of this check box.
    */
   protected int flags = 4;

   /**
    * Creates a default component.
    */
   public StyledComponent()
   {
   }

   /**
    * Creates a component with given flag.
    *
    * @param flags the flag which decides this check box is highlighted
    */
   public StyledComponent(int flags)
   {
      this.flags = flags;
   }

   /**
    * Constructs a component.
    *
    * @param dimension the dimension
    */
   public StyledComponent(Dimension dimension) 
   {
      // Flags keep their default of 4 here.
      super(dimension);
   }

   /**
    * Constructs a component.
    *
    * @param dimension the dimension
    * @param style the check style
    */
   public StyledComponent(Dimension dimension, int style)
   {
      super(dimension, style);
   }

   /**
    * Constructs a component.
    *
    * @param dimension the dimension
    * @param style the check style
    * @param flags the flag
    */
   public StyledComponent(Dimension dimension, int style, int flags)
   {
      super(dimension, style);
      this.flags = flags;
   }

   /**
    * Constructs a component.
    *
    * @param dimension the dimension
    * @param style the check style
    * @param selected the selected setting of CheckBoxIcon
    */
   public StyledComponent(Dimension dimension, int style, boolean selected) 
   {
      super(dimension, style, selected);
   }

   /**
    * Creates a component object with the specified dimension, mask,
    * the selected setting, and the flags.
    *
    * @param dimension the dimension
    * @param style the check style
    * @param selected the selected setting of CheckBoxIcon
    * @param flags the flag which decides this check box is highlighted
    */
   public StyledComponent(Dimension dimension, int style, boolean selected, int flags)
   {
      super(dimension, style, selected);
      this.flags = flags;
   }

   /**
    * Sets the flag on an appearance.
    *
    * @param flags the flag which decides this check box is highlighted
    */
   public void setFlags(int flags)
   {
      // Takes effect on the next isCheckedValue call; nothing is repainted here.
      this.flags = flags;
   }

   /**
    * Gets the flag on an appearance.
    */
   public int getFlags()
   {
      return flags;
   }

   /**
    * Determines whether a check box is checked or not.
    *
    * @param value the value of a check box
    * @param flags flags describes the status of the check box
    * @param appearance it allows an application to transparently
    *                   set/lookup the properties of a cell
    */
   protected boolean isCheckedValue(Object value, int flags,CellAppearance appearance)
   {
      // A status bit counts only when it is also set in this component's flags. With the default
      // of 4, status 5 leaves 4 and status 1 leaves 0.
      flags &= this.flags;
      // When ActionComponent.flag is 0, any surviving bit means checked, so 4 becomes 1. Otherwise
      // only bit 1 decides.
      if(ActionComponent.flag==0)
         flags = flags!=0 ? 1 : 0;
      return (flags&1)!=0;
   }
}
