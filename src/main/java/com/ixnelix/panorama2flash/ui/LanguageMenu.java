/*
 * Builds a radio menu with one system-language item and one item per listed locale. All items
 * share one ButtonGroup, so only one of them stays selected. Item listeners react to the
 * selections. applySelectedLanguage copies AppConfig's locale into the JVM default locale.
 * updateItemTexts relabels the menu through LanguageBundle in that default locale. Observers
 * registered through getObservable, such as MainPanel, relabel themselves when they are notified.
 */
package com.ixnelix.panorama2flash.ui;

import com.ixnelix.panorama2flash.config.AppConfig;
import com.ixnelix.panorama2flash.language.LanguageBundle;

import java.util.Locale;
import java.util.Observable;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;

/**
 * Menu for switching the interface language: one item per language, and one that goes back to the system's language.
 */
public class LanguageMenu extends JMenu {
    JRadioButtonMenuItem[] languageItems;
    private JRadioButtonMenuItem defaultItem = new JRadioButtonMenuItem();
    private Locale[] locales = {Locale.ENGLISH, Locale.CHINESE};
    private LanguageObservable observable = new LanguageObservable();

    public LanguageMenu() {
        ButtonGroup group = new ButtonGroup();
        group.add(defaultItem);
        add(defaultItem);
        addSeparator();
        languageItems = new JRadioButtonMenuItem[locales.length];
        for (int i = 0; i < locales.length; i++) {
            languageItems[i] = new JRadioButtonMenuItem();
            languageItems[i].addItemListener(new LocaleItemListener(this, locales[i]));
            group.add(languageItems[i]);
            add(languageItems[i]);
        }
        defaultItem.addItemListener(new LanguageItemListener(this));
        updateItemTexts(this);
    }

    static void applySelectedLanguage(LanguageMenu menu) {
        Locale.setDefault(AppConfig.getLocale());
    }

    static void updateItemTexts(LanguageMenu menu) {
        for (int k = 0; k < menu.locales.length; k++) {
            // Each language is named in the current default locale, so the item names change along
            // with the chosen language.
            menu.languageItems[k].setText(menu.locales[k].getDisplayLanguage(Locale.getDefault()));
        }
        menu.setText(LanguageBundle.getString("menu.language"));
        menu.defaultItem.setText(LanguageBundle.getString("menu.language.default"));
    }

    static LanguageObservable getObservable(LanguageMenu menu) {
        return menu.observable;
    }

    static class LanguageObservable extends Observable {
        /**
         * setChanged is protected in Observable, so this subclass exposes it. The argument is
         * ignored, and observers hear nothing until notifyObservers is called.
         */
        void markChanged(int change) {
            setChanged();
        }
    }
}
