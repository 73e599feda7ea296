/*
 * Mutable bean for one print unit button, with a plain getter and setter per field and no logic or
 * checks. Every field starts at its Java default until a setter runs: strings null, index and
 * color 0, and all flags false. A new instance therefore reads as inactive and unavailable.
 */
package de.melvelor.register.presentation.util;

/**
 * What one print unit button shows: its id, name, colour, info text and the flags that pick its
 * icon. The button panels keep one per button.
 */
public class PUViewModel {

    /**
     * id, index and displayName are set separately; nothing keeps them consistent with one another
     * or with a button's position.
     */
    private String id;
    private int index;
    private String displayName;
    private String infoText;
    /**
     * Stays 0 until set, which as an RGB value is black.
     */
    private int color;
    private boolean active;
    /**
     * Independent of active; setting one never changes the other, so callers keep the pair
     * consistent.
     */
    private boolean activeAndControlled;
    private boolean available;
    private boolean backward;
    private boolean standfarbe;
    private boolean wendekreuz;
    /**
     * Read through getType rather than an is-prefixed getter, although it is a boolean.
     */
    private boolean type;
    private boolean impulse;
    /**
     * Stays null unless set; the bean itself never picks an icon from it.
     */
    private String customIconName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    /**
     * @return the colour as RGB value
     */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActiveAndControlled() {
        return activeAndControlled;
    }

    public void setActiveAndControlled(boolean activeAndControlled) {
        this.activeAndControlled = activeAndControlled;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public boolean isBackward() {
        return backward;
    }

    public void setBackward(boolean backward) {
        this.backward = backward;
    }

    public boolean isStandfarbe() {
        return standfarbe;
    }

    public void setStandfarbe(boolean standfarbe) {
        this.standfarbe = standfarbe;
    }

    public boolean isWendekreuz() {
        return wendekreuz;
    }

    public void setWendekreuz(boolean wendekreuz) {
        this.wendekreuz = wendekreuz;
    }

    /**
     * @return <code>true</code> for a print unit that prints a colour
     */
    public boolean getType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public boolean isImpulse() {
        return impulse;
    }

    public void setImpulse(boolean impulse) {
        this.impulse = impulse;
    }

    public String getCustomIconName() {
        return customIconName;
    }

    public void setCustomIconName(String customIconName) {
        this.customIconName = customIconName;
    }
}
