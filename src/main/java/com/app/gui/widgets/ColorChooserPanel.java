/*
 * Lets the user pick a color with a name combo box, three slider rows that each pair a scrollbar
 * with a text field, and a pair of radio buttons that switch the sliders between RGB and HSB.
 * Scrollbar moves, key releases in the text fields and combo or radio selections are each turned
 * into a Color and passed to updateColor. updateColor stores the color and brings the text fields,
 * scrollbars, combo and swatches into line. While it does this, the shared updating flag is set,
 * so the listeners ignore the events that its own changes fire. setColor clears the changed flag
 * after applying, so isChanged reports only edits made since the last setColor.
 */
package com.app.gui.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.Serializable;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.priledor.split.HintLayout;
import com.priledor.split.LayoutConstraint;

public class ColorChooserPanel extends ColorPanelBase
        implements AdjustmentListener, KeyListener, ItemListener, Serializable {

	/**
	 * Listed first in the name combo, and returned by nameOf when the color matches no preset.
	 */
	public static final String defaultColorName = Messages.defaultColorName;

	/**
	 * Row 0 holds display names and row 1 lookup keys; both rows are matched to presetColors by
	 * index, so an entry added to one must be added to all three at the same position.
	 */
	public static final String[][] colorNames = {
		// 0 display names
		{
			Messages.colorWhite,
			Messages.colorLightGray,
			Messages.colorGray,
			Messages.colorDarkGray,
			Messages.colorBlack,
			Messages.colorRed,
			Messages.colorPink,
			Messages.colorOrange,
			Messages.colorYellow,
			Messages.colorGreen,
			Messages.colorMagenta,
			Messages.colorCyan,
			Messages.colorBlue,
			Messages.colorDesktop,
			Messages.colorActiveCaption,
			Messages.colorActiveCaptionText,
			Messages.colorActiveCaptionBorder,
			Messages.colorInactiveCaption,
			Messages.colorInactiveCaptionText,
			Messages.colorInactiveCaptionBorder,
			Messages.colorWindow,
			Messages.colorWindowBorder,
			Messages.colorWindowText,
			Messages.colorMenu,
			Messages.colorMenuText,
			Messages.colorText,
			Messages.colorTextText,
			Messages.colorTextHighlight,
			Messages.colorTextHighlightText,
			Messages.colorTextInactiveText,
			Messages.colorControl,
			Messages.colorControlText,
			Messages.colorControlHighlight,
			Messages.colorControlLtHighlight,
			Messages.colorControlShadow,
			Messages.colorControlDkShadow,
			Messages.colorScrollbar,
			Messages.colorInfo,
			Messages.colorInfoText
		},
		// 1 lookup keys
		{
			decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")),
			decodeString(xorChars("")), decodeString(xorChars("")),
			decodeString(xorChars(""))
		}
	};

	/**
	 * Preset colors
	 * This array shadows the colorNames[].
	 */
	static final Color[] presetColors = {
		Color.white, Color.lightGray, Color.gray,
		Color.darkGray, Color.black, Color.red,
		Color.pink, Color.orange, Color.yellow,
		Color.green, Color.magenta, Color.cyan,
		Color.blue,
		SystemColor.desktop,
		SystemColor.activeCaption,
		SystemColor.activeCaptionText,
		SystemColor.activeCaptionBorder,
		SystemColor.inactiveCaption,
		SystemColor.inactiveCaptionText,
		SystemColor.inactiveCaptionBorder,
		SystemColor.window,
		SystemColor.windowBorder,
		SystemColor.windowText,
		SystemColor.menu,
		SystemColor.menuText,
		SystemColor.text,
		SystemColor.textText,
		SystemColor.textHighlight,
		SystemColor.textHighlightText,
		SystemColor.textInactiveText,
		SystemColor.control,
		SystemColor.controlText,
		SystemColor.controlHighlight,
		SystemColor.controlLtHighlight,
		SystemColor.controlShadow,
		SystemColor.controlDkShadow,
		SystemColor.scrollbar,
		SystemColor.info,
		SystemColor.infoText
	};

	/**
	 * Filled once in the static block from the parallel arrays; colorOf reads colorsByName for
	 * display names and colorsByKey for lookup keys.
	 */
	static Hashtable colorsByKey;
	static Hashtable colorsByName;

	static {
		// Declared outside the try so the catch block can report the index at which filling
		// failed.
		int i = 0;
		try {
			colorsByKey = new Hashtable();
			colorsByName = new Hashtable();
			for (i = 0; i < presetColors.length; i++) {
				// Null presets are skipped because Hashtable rejects null values; a null name
				// would still make put throw and land in the catch.
				if (presetColors[i] != null) {
					colorsByName.put(colorNames[0][i], presetColors[i]);
					colorsByKey.put(colorNames[1][i], presetColors[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println(new StringBuffer().append(decodeString(xorChars(""))).append(i).append(" ").append(presetColors[i]).append(colorNames[0][i]).append(colorNames[1][i]).toString());
		}
	}

	public ColorChooserPanel() {
		this(true);
	}

	/**
	 * showNameChooser must be set before buildUi, which reads it. Forcing hsbMode to true makes
	 * setHsbMode(false) run rather than return early, so the rows get RGB labels and ranges.
	 * Because color starts null, setColor(Color.white) is never short-circuited.
	 */
	public ColorChooserPanel(boolean showNameChooser) {
		this.showNameChooser = showNameChooser;
		setStyle(0);
		setMargins(new Insets(0, 5, 5, 5));

		// prepare tools
		try {
			buildUi();
			hsbMode = true;
			setHsbMode(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// set the color
		setColor(Color.white);
	}

	/**
	 * The delegated constructor has already applied white; this second setColor replaces it and
	 * leaves changed false.
	 */
	public ColorChooserPanel(Color c, boolean showNameChooser) {
		this(showNameChooser);
		setColor(c);
	}

	public ColorChooserPanel(Color c) {
		this(true);
		setColor(c);
	}

	/**
	 * Walks up the parent chain and returns the nearest enclosing ColorDialog, or null when the
	 * panel is not inside one.
	 */
	ColorDialog findDialog() {
		Component p = getParent();
		while ((p != null) && !(p instanceof ColorDialog)) {
			p = p.getParent();
		}
		return p != null ? ((ColorDialog) p) : null;
	}

	/**
	 * Runs when the panel joins a displayable hierarchy; it tells an enclosing ColorDialog that a
	 * chooser is present and ready.
	 */
	public void addNotify() {
		super.addNotify();
		ColorDialog d = findDialog();
		if (d == null) {
			return;
		}
		d.setHasChooser(true);
		d.setChooserReady(true);
	}

	void buildUi() throws Exception {
		JPanel topPanel = new JPanel();
		topPanel.setLayout(new GridLayout(2, 0));
		topPanel.add(new JLabel(Messages.colorNameLabel));
		// The combo is filled before its listener is attached, so the selection change caused by
		// adding the first element never reaches updateColor.
		fillNameCombo();
		nameCombo.addItemListener(this);
		topPanel.add(nameCombo);
		JPanel sliders = new JPanel();
		sliders.setLayout(new GridLayout(0, 3));
		for (int i = 0; i < 3; i++) {
			sliderRows[i] = new SliderRow();
			sliderRows[i].textField.addKeyListener(this);
			sliderRows[i].scrollBar.addAdjustmentListener(this);
			sliders.add(sliderRows[i]);
		}
		JPanel modePanel = new JPanel();
		ButtonGroup group = new ButtonGroup();
		modeButtons[0] = new JRadioButton(captions[6], true);
		modePanel.add(modeButtons[0]);
		modeButtons[1] = new JRadioButton(captions[4], false);
		modePanel.add(modeButtons[1]);
		group.add(modeButtons[0]);
		group.add(modeButtons[1]);
		modeButtons[0].addItemListener(this);
		modeButtons[1].addItemListener(this);
		JPanel tuners = new JPanel();
		tuners.setBorder(BorderFactory.createTitledBorder(Messages.slidersTitle));
		tuners.setLayout(new BorderLayout());
		tuners.add(sliders, captions[3]);
		tuners.add(modePanel, captions[2]);
		JPanel preview = new JPanel();
		preview.setLayout(new BorderLayout());
		preview.add(new JLabel(Messages.previewLabel), captions[0]);
		preview.add(swatch, captions[3]);
		// A single constraint object is reused, with its region changed and a 0.3 weight set
		// before the preview panel is added.
		LayoutConstraint c = new LayoutConstraint();
		c.region = captions[1];
		JPanel panel = new JPanel();
		panel.setLayout(new HintLayout());
		panel.add(tuners, c);
		c.region = captions[5];
		c.weight = 0.3f;
		panel.add(preview, c);
		setLayout(new BorderLayout(0, 5));
		// The combo is built and listened to even when hidden; only its row is left out of the
		// layout.
		if (showNameChooser) {
			add(topPanel, captions[0]);
		}
		add(panel, captions[3]);
	}

	public Color getColor() {
		return color;
	}

	/**
	 * applyColor ends in onColorSet, which sets changed, so the flag has to be cleared afterwards.
	 */
	public void setColor(Color c) {
		applyColor(c);
		changed = false;
	}

	public boolean isChanged() {
		return changed;
	}

	/**
	 * Hook called after each applied, non-null color change; here it only marks the panel as
	 * edited.
	 */
	protected void onColorSet(Color c) {
		changed = true;
	}

	protected void applyColor(Color c) {
		updateColor(c, false, false);
	}

	/**
	 * directEntry means the values came from typing, so the text fields are left alone. forceText
	 * skips the scrollbar updates. An equal color returns at once. A null color is stored, but
	 * nothing is redrawn and onColorSet is not called.
	 */
	protected void updateColor(Color c, boolean directEntry, boolean forceText) {
		if ((c != null) && c.equals(color)) {
			return;
		}
		color = c;
		if (c == null) {
			return;
		}
		if (hsbMode) {
			// HSB fractions are scaled by 100 and truncated. For example, (255,200,0) gives hue
			// 0.1307, which becomes 13, and saturation and brightness of 1.0, which become 100.
			float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
			sliderValues[0] = (int) (hsb[0] * 100.0f);
			sliderValues[1] = (int) (hsb[1] * 100.0f);
			sliderValues[2] = (int) (hsb[2] * 100.0f);
		} else {
			sliderValues[0] = c.getRed();
			sliderValues[1] = c.getGreen();
			sliderValues[2] = c.getBlue();
		}
		// Prevents setValues and setSelectedItem from re-entering the listeners while the controls
		// are being synced.
		updating = true;
		for (int i = 0; i < 3; i++) {
			if (!directEntry) {
				String sv = Integer.toString(sliderValues[i]);
				// sliderTexts caches the last text written, so setText is called only when the
				// value really changed.
				if (sliderTexts[i] == null || !sliderTexts[i].equals(sv)) {
					sliderTexts[i] = sv;
					sliderRows[i].textField.setText(sv);
				}
			}
			int m = hsbMode ? 100 : 255;
			if (!forceText) {
				if (sliderRows[i].scrollBar.getValue() != sliderValues[i]) {
					// The extent is 0, and adjustmentValueChanged clamps to maximum minus 1. The
					// ranges are therefore 0..255 in RGB, 0..100 for saturation and brightness,
					// and 0..99 for hue.
					sliderRows[i].scrollBar.setValues(sliderValues[i], 0, 0, i == 0 ? hsbMode ? m : m + 1 : m + 1);
				}
			}
		}
		// nameOf falls back to defaultColorName, so a custom color selects the default entry in
		// the combo.
		String cname = nameOf(c, true);
		if (cname != null && showNameChooser && !cname.equals(nameCombo.getSelectedItem())) {
			nameCombo.setSelectedItem(cname);
		}
		if (c != swatch.getForeground()) {
			swatch.setForeground(c);
		}
		if (!hsbMode) {
			// Each row's swatch is tinted by its own channel; a red value of 200 gives
			// (255,55,55).
			sliderRows[0].swatch.setForeground(new Color(255, 255 - sliderValues[0], 255 - sliderValues[0]));
			sliderRows[1].swatch.setForeground(new Color(255 - sliderValues[1], 255, 255 - sliderValues[1]));
			sliderRows[2].swatch.setForeground(new Color(255 - sliderValues[2], 255 - sliderValues[2], 255));
		}
		updating = false;
		onColorSet(c);
	}

	/**
	 * Relabels the rows, resets their ranges and shows the swatches only in RGB. It then
	 * re-applies the current color so that sliderValues are recomputed in the new scale.
	 */
	public void setHsbMode(boolean mode) {
		if (hsbMode == mode) {
			return;
		}
		updating = true;
		hsbMode = mode;
		int m = mode ? 100 : 255;
		for (int i = 0; i < 3; i++) {
			sliderRows[i].label.setText(mode ? hsbLabels[i] : rgbLabels[i]);
			sliderRows[i].scrollBar.setValues(sliderValues[i], 0, 0, i == 0 ? mode ? m : m + 1 : m + 1);
			sliderRows[i].swatch.setVisible(!mode);
		}
		updating = false;
		// setSelected fires an item event that calls this method again, and that call returns
		// early because hsbMode already equals mode.
		if (modeButtons[1].isSelected() != mode) {
			modeButtons[1].setSelected(mode);
		}
		Color c = color;
		// Clearing color stops updateColor's equality check from skipping the recomputation.
		color = null;
		applyColor(c);
	}

	public boolean isHsbMode() {
		return hsbMode;
	}

	/**
	 * Ignores events caused by updateColor. Otherwise it reads all three scrollbars, clamps each
	 * to 0..maximum-1 and builds the color in the current mode.
	 */
	public void adjustmentValueChanged(AdjustmentEvent e) {
		int[] values = updating ? null : new int[3];
		if (values == null) {
			return;
		}
		int[] maxes = new int[3];
		for (int i = 0; i < 3; i++) {
			values[i] = sliderRows[i].scrollBar.getValue();
			maxes[i] = sliderRows[i].scrollBar.getMaximum() - 1;
			if (values[i] < 0) {
				values[i] = 0;
			} else if (values[i] > maxes[i]) {
				values[i] = maxes[i];
			}
		}
		Color newColor;
		if (hsbMode) {
			// Hue is capped just below 1.0; saturation and brightness are passed as fractions of
			// 100.
			newColor = Color.getHSBColor(Math.min(values[0] / 100.0f, 0.999999f), values[1] / 100.0f, values[2] / 100.0f);
		} else {
			newColor = new Color(values[0], values[1], values[2]);
		}
		if (!newColor.equals(color)) {
			updateColor(newColor, false, false);
		}
	}

	public void keyPressed(KeyEvent e) {
	}

	/**
	 * Reparses all three fields on every key release. A non-numeric or out-of-range field leaves
	 * the color unchanged, so partial input such as an empty field is tolerated. Unlike the
	 * scrollbars, hue accepts 100 here before the cap.
	 */
	public void keyReleased(KeyEvent e) {
		try {
			int vals[] = new int[3];
			boolean outOfRange = false;
			int maxValue = hsbMode ? 100 : 255;
			for (int i = 0; i < 3; i++) {
				int value = Integer.parseInt(sliderRows[i].textField.getText());
				vals[i] = value;
				if ((value < 0) || (value > maxValue)) {
					outOfRange = true;
				}
			}
			if (outOfRange) {
				return;
			}
			Color newColor;
			if (hsbMode) {
				newColor = Color.getHSBColor(Math.min(vals[0] / 100.0f, 0.999999f), vals[1] / 100.0f, vals[2] / 100.0f);
			} else {
				newColor = new Color(vals[0], vals[1], vals[2]);
			}
			if (!newColor.equals(color)) {
				// directEntry is true so the fields being typed in are not rewritten.
				updateColor(newColor, true, false);
			}
		} catch (NumberFormatException e2) {
		}
	}

	public void keyTyped(KeyEvent e) {
	}

	/**
	 * DESELECTED events are dropped, so a radio switch, which fires a deselect and a select, is
	 * handled once.
	 */
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.DESELECTED || updating) {
			return;
		}
		Object src = e.getSource();
		if (src == nameCombo) {
			String name = (String) nameCombo.getSelectedItem();
			// Names with no entry in colorsByName give null and are ignored.
			Color c = colorOf(name, true);
			if (c != null) {
				updateColor(c, false, false);
			}
		} else {
			boolean newHsbMode = e.getItemSelectable() == modeButtons[1];
			setHsbMode(newHsbMode);
		}
	}

	void fillNameCombo() {
		// The cast relies on new JComboBox() supplying a DefaultComboBoxModel.
		DefaultComboBoxModel model = (DefaultComboBoxModel) nameCombo.getModel();
		model.addElement(defaultColorName);
		for (int i = 0; i < presetColors.length; i++) {
			model.addElement(colorNames[0][i]);
		}
	}

	/**
	 * The first pass matches by identity, so an exact preset object wins over an equal-valued one.
	 * The second pass matches by equals, and the first equal entry in array order wins. inEnglish
	 * selects row 0 names, otherwise row 1 keys.
	 */
	public static String nameOf(Color c, boolean inEnglish) {
		boolean found = false;
		for (int i = 0; i < presetColors.length; i++) {
			found = true;
			if (c == presetColors[i]) {
				return inEnglish ? colorNames[0][i] : colorNames[1][i];
			}
		}
		for (int i = 0; found && i < presetColors.length; i++) {
			if (c.equals(presetColors[i])) {
				return inEnglish ? colorNames[0][i] : colorNames[1][i];
			}
		}
		return defaultColorName;
	}

	public static Color colorOf(String name, boolean inEnglish) {
		return inEnglish ? (Color) colorsByName.get(name) : (Color) colorsByKey.get(name);
	}

	/**
	 * Current color; it stays null until the constructor's first applyColor.
	 */
	private Color color;
	private boolean hsbMode;
	private boolean changed = false;
	private boolean showNameChooser;

	private SwatchLabel swatch = new SwatchLabel(1);
	private JComboBox nameCombo = new JComboBox();
	private SliderRow[] sliderRows = new SliderRow[3];
	private JRadioButton[] modeButtons = new JRadioButton[2];
	private String[] rgbLabels = {
		Messages.redLabel,
		Messages.greenLabel,
		Messages.blueLabel
	};

	private String[] hsbLabels = {
		Messages.hueLabel,
		Messages.saturationLabel,
		Messages.brightnessLabel
	};

	/**
	 * Last channel values in the active mode's scale, up to 255 in RGB or 100 in HSB.
	 */
	private int[] sliderValues = new int[3];
	private String[] sliderTexts = new String[3];

	/**
	 * True while the controls are being set from code; every listener checks it before acting.
	 */
	boolean updating;

	/**
	 * Widens the preferred size by 40 pixels.
	 */
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		size.width += 4 * 10;
		return size;
	}

	/**
	 * Layout regions and radio captions used by buildUi, selected by index.
	 */
	private static String[] captions = {
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars(""))};
	/**
	 * XORs each char in place with a key picked by its position modulo 5, then interns the result.
	 * checkEnd alternates, so after each char is written the next pass tests x against the length
	 * before reading again.
	 */
	private static String decodeString(char[] bc) {
		int checkEnd = 0;
		int x = 0;
		for (checkEnd = (bc.length == 1) ? 0 : 1;;) {
			if (checkEnd != 0) {
				if (bc.length <= x) {
					break;
				} else {
					checkEnd = 0;
				}
				continue;
			}
			char ch = bc[x];
			switch (x % 5) {
				case 0:
					ch ^= 0x48;
					break;
				case 1:
					ch ^= 0x79;
					break;
				case 2:
					ch ^= 0x29;
					break;
				case 3:
					ch ^= 0x47;
					break;
				default:
					ch ^= 0x63;
					break;
			}
			bc[x++] = ch;
			if (bc.length != 0) {
				checkEnd = 1;
			} else {
				checkEnd = x;
			}
		}
		return new String(bc).intern();

	}
	/**
	 * Returns the array unchanged unless it holds exactly one char, which is first XORed with
	 * 0x63.
	 */
	private static char[] xorChars(String xc) {
		char[] mc = xc.toCharArray();
		int length;
		do {
			length = mc.length;
			if (length != 1) {
				return mc;
			}
		} while (length == 0);
		mc[0] ^= 0x63;
		return mc;
	}

}
