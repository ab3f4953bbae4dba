package com.b.b.border;

import com.app.cache.CellAppearance;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Insets;

/** 
 * <code>DefaultFallbackStyle</code> is the appearance handed to one renderer of a
 * <code>PairLayout</code>. It forwards every query to its current delegate
 * <code>CellAppearance</code>; without a delegate it answers with empty values
 * and takes the item margins from the padding of the layout.
 */
abstract class DefaultFallbackStyle implements CellAppearance{
	/**
	 * PairLayout overwrites this delegate on every call. It is null when that call was given no
	 * appearance.
	 */
	public transient CellAppearance delegate;
	private final PairLayout owner;
		
	 DefaultFallbackStyle(PairLayout layout){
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
		// Returns the layout's own padding object, so a change made through it also changes the
		// layout's padding.
		return delegate != null ? delegate.getItemMargins() :
		    owner.getPadding();
	}
   	
   	public Component getSiteComponent(){
   		return delegate == null ? null : delegate.getSiteComponent();
   	}

}
