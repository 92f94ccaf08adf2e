/*
 * Text appearance for a text widget or button: a font resource name, a size in sp and a colour.
 * ExampleActivity uses "sans" at 16 and 14 sp.
 */
package model;

public class Font {

    /** The name of a font resource; the default typeface when none has it. */
    public final String fontName;

    /** sp. */
    public final float textSize;

    public final RgbaColor textColor;

    public Font(String fontName, float textSize, RgbaColor textColor) {
        this.fontName = fontName;
        this.textSize = textSize;
        this.textColor = textColor;
    }

    @Override
    public String toString() {
        return "Font(fontName=" + fontName + ", textSize=" + textSize + ", textColor=" + textColor + ")";
    }
}
