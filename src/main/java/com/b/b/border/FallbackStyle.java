package com.b.b.border;

import com.app.cache.CellAppearance;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

/** 
 * <code>FallbackStyle</code> forwards every query to its current delegate
 * <code>CellAppearance</code>; without a delegate it answers with empty values
 * and takes the item margins from the padding of its <code>PairLayout</code>.
 */
abstract class FallbackStyle implements CellAppearance{
	/**
	 * Public so the owner can swap it on every call. When it is null, the empty answers below are
	 * used.
	 */
	public transient CellAppearance delegate;
	private final PairLayout owner;
		
	 FallbackStyle(PairLayout layout){
		owner = layout;
	}
	
	public Color getBackground(){
		return delegate == null ? null : delegate.getBackground();
	}
	
	public Color getForeground(){
		return delegate == null ? null : delegate.getForeground();
	}
	
	public boolean isTransparent(){
		// Without a delegate the style reports itself as not transparent.
		return delegate == null ? false : delegate.isTransparent();
	}
  
	public Font getFont(){
		return delegate == null ? null : delegate.getFont();
	}

	public Insets getItemMargins(){
		// Returns the owner's own Insets object, so a change made through it also changes the
		// layout's padding.
		return delegate != null ? delegate.getItemMargins() :
		    owner.getPadding();
	}
   	
   	public Component getSiteComponent(){
   		return delegate == null ? null : delegate.getSiteComponent();
   	}

}
