package com.calvivex.ugg.model.event;

/**
 * The app language was changed to languageType (an EnumLanguage number); the title-bar activity
 * restarts MainActivity in it.
 */
public class LanguageEvent {
    private int languageType;

    public LanguageEvent(int languageType) {
        this.languageType = languageType;
    }

    public int getLanguageType() {
        return languageType;
    }
}
