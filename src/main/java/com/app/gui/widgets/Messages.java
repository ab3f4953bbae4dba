/*
 * Holds the fixed English texts the colour chooser shows: names for plain colours, names for
 * interface colour roles, and labels for its controls. As public static final String constants
 * they are compiled into the classes that read them, so a changed text appears only after those
 * classes are recompiled.
 */
package com.app.gui.widgets;

/**
 * Texts of the colour chooser.
 */
public class Messages {

	public static final String defaultColorName = "Default";
	/**
	 * Plain colour names run from white through the grays to black, then the hues.
	 */
	public static final String colorWhite = "White";
	public static final String colorLightGray = "Light gray";
	public static final String colorGray = "Gray";
	public static final String colorDarkGray = "Dark gray";
	public static final String colorBlack = "Black";
	public static final String colorRed = "Red";
	public static final String colorPink = "Pink";
	public static final String colorOrange = "Orange";
	public static final String colorYellow = "Yellow";
	public static final String colorGreen = "Green";
	public static final String colorMagenta = "Magenta";
	public static final String colorCyan = "Cyan";
	public static final String colorBlue = "Blue";
	/**
	 * Names for interface colour roles follow: desktop, active and inactive captions, windows,
	 * menus, text, controls, scrollbars and info areas.
	 */
	public static final String colorDesktop = "Desktop";
	public static final String colorActiveCaption = "Active caption";
	public static final String colorActiveCaptionText = "Active caption text";
	public static final String colorActiveCaptionBorder = "Active caption border";
	public static final String colorInactiveCaption = "Inactive caption";
	public static final String colorInactiveCaptionText = "Inactive caption text";
	public static final String colorInactiveCaptionBorder = "Inactive caption border";
	public static final String colorWindow = "Window";
	public static final String colorWindowBorder = "Window border";
	public static final String colorWindowText = "Window text";
	public static final String colorMenu = "Menu";
	public static final String colorMenuText = "Menu text";
	public static final String colorText = "Text";
	public static final String colorTextText = "Text text";
	public static final String colorTextHighlight = "Text highlight";
	public static final String colorTextHighlightText = "Text highlight text";
	public static final String colorTextInactiveText = "Text inactive text";
	public static final String colorControl = "Control";
	public static final String colorControlText = "Control text";
	public static final String colorControlHighlight = "Control highlight";
	public static final String colorControlLtHighlight = "Control light highlight";
	public static final String colorControlShadow = "Control shadow";
	public static final String colorControlDkShadow = "Control dark shadow";
	public static final String colorScrollbar = "Scrollbar";
	public static final String colorInfo = "Info";
	public static final String colorInfoText = "Info text";
	/**
	 * Labels for the chooser's own controls follow: the name field, the sliders section, the
	 * preview, and one label each for the red, green, blue, hue, saturation and brightness
	 * sliders.
	 */
	public static final String colorNameLabel = "Color name";
	public static final String slidersTitle = "Sliders";
	public static final String previewLabel = "Preview";
	/**
	 * redLabel, greenLabel and blueLabel repeat the texts of colorRed, colorGreen and colorBlue,
	 * but as separate constants each can change without the other.
	 */
	public static final String redLabel = "Red";
	public static final String greenLabel = "Green";
	public static final String blueLabel = "Blue";
	public static final String hueLabel = "Hue";
	public static final String saturationLabel = "Saturation";
	public static final String brightnessLabel = "Brightness";
}
