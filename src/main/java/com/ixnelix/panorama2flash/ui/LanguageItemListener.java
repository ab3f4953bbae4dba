/*
 * Reacts to a language menu item being selected. It clears the configured locale, reinitialises
 * registration language data for whatever locale AppConfig then reports, and checks that locale's
 * status in LanguageBundle. Status 1 shows an error dialog whose title and text are bundle lookups
 * of the two keys in messages. Any other status applies the owner menu's selected language. On
 * both paths the owner's item texts are refreshed before its observable is marked and notified, so
 * observers run only after the texts match.
 */
package com.ixnelix.panorama2flash.ui;

import com.ixnelix.panorama2flash.register.RegisterToolkit;
import com.ixnelix.panorama2flash.config.AppConfig;
import com.ixnelix.panorama2flash.language.LanguageBundle;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Locale;

import javax.swing.JOptionPane;

class LanguageItemListener
  implements ItemListener
{
  final LanguageMenu owner;
  private static String[] messages;

  LanguageItemListener(LanguageMenu languagemenu)
  {
    this.owner = languagemenu;
  }

  public void itemStateChanged(ItemEvent e)
  {
    // Deselection events also reach an ItemListener; returning early means only a selection
    // triggers the update.
    if (e.getStateChange() != ItemEvent.SELECTED)
    {
      return;
    }

    AppConfig.setLocale((Locale) null);
    // The locale is read back from AppConfig after clearing, so every later step uses whatever
    // setLocale(null) left in place.
    RegisterToolkit.initMLanguage(AppConfig.getLocale());
    int status = LanguageBundle.getLocaleStatus(AppConfig.getLocale());
    if (status == 1) {
      JOptionPane.showMessageDialog(null, LanguageBundle.getString(messages[1]), LanguageBundle.getString(messages[0]), JOptionPane.ERROR_MESSAGE);
    }
    else
    {
      LanguageMenu.applySelectedLanguage(this.owner);
    }

    LanguageMenu.updateItemTexts(this.owner);
    LanguageMenu.getObservable(this.owner).markChanged(1);
    LanguageMenu.getObservable(this.owner).notifyObservers();
  }

  // Decodes the obfuscated string constants.
  static
  {
    String[] strings = new String[2];
    String s = "".intern();
    int i = s.length();
    int k = 0;
    char ac[] = s.toCharArray();
    // Each string uses the same five-key cycle; for example, a char at index 3 is XORed with 94.
    while (i > k) {
      char c = ac[k];
      int key;
      switch (k % 5)
      {
        case 0:
          key = 113;
          break;
        case 1:
          key = 79;
          break;
        case 2:
          key = 88;
          break;
        case 3:
          key = 94;
          break;
        default:
          key = 44;
          break;
      }
      ac[k] = (char)(c ^ key); k++;
    }
    String s1 = new String(ac).intern();
    strings[0] = s1;
    String s2 = "".intern();
    i = s2.length();
    k = 0; char ac1[] = s2.toCharArray();
    while (i > k) {
      char c = ac1[k];
      int key;
      switch (k % 5)
      {
        case 0:
          key = 113;
          break;
        case 1:
          key = 79;
          break;
        case 2:
          key = 88;
          break;
        case 3:
          key = 94;
          break;
        default:
          key = 44;
          break;
      }
      ac1[k] = (char)(c ^ key); k++;
    }
    String s3 = new String(ac1).intern();
    strings[1] = s3;
    messages = strings;
  }
}
