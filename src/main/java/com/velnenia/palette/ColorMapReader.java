package com.velnenia.palette;

import com.zendalor.core.io.ImageInput;

import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

public class ColorMapReader {
	
	   private byte[] reds; 
	   private byte[] greens; 
	   private byte[] blues;	   
	   private ColorModel colorModel;

	   public ColorMapReader(ImageInput in,int dataLength,byte version) {	       

		byte identifier;
		loop: //left once the 256 color palette is read.
		{
			try {	           
				  identifier=version;  
				  //Only version 5 has the 256 color palette; the others read the 16 color palette of the header.
			           in.mark(dataLength);
				  if(identifier==ImageHeader.TAG_FIVE) {
			           //Move to the beginning of the palette.
			           in.skip(dataLength - 16 - 769);;               
			           //Read the 256 color identifier which shall be 12.
			           identifier = in.readByte();
				  }
			           if(identifier == 12){
			        	   reds = new byte[256];
			        	   greens = new byte[256];
			        	   blues = new byte[256];
			        	   for(int i = 0 ; i<256 ;++i) {
			        		   reds[i] = in.readByte();
			        		   greens[i] = in.readByte();
			        		   blues[i] = in.readByte();
			        	   }
			        	   colorModel = new IndexColorModel(8, 256, reds, greens, blues);
			        	   in.reset();
			        	   in.skip(48);
			        	   break loop;
			           }
			       
			       in.reset();
			       
			       reds = new byte[16];
			       greens = new byte[16];
			       blues = new byte[16];
			       int i;			     
			     
			       for(i = 0; i<16;++i){
			    	    reds[i] = in.readByte();
			    	    greens[i] = in.readByte();
			    	    blues[i] = in.readByte();
			       }    
			       colorModel = new IndexColorModel(4, 16, reds, greens, blues);		       				
			}			
			catch(Exception e) {
				return;
			}
		}
		return;
	}

	public ColorModel getColorModel() {
		return colorModel;
	}

}
