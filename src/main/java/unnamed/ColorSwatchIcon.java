/*
 * Paints a fixed 14-pixel square swatch at the given position. A non-null color fills the square.
 * A null color paints a white square crossed by two diagonals in the cross color. The black border
 * is drawn in both cases, and the graphics color is put back before returning.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A square color swatch icon. A null color draws a white box crossed out.
 */
public final class ColorSwatchIcon implements Icon {
    /**
     * A null value here is valid and selects the crossed-out white box in paintIcon.
     */
    private Color	color      = Color.white;
    private Color	crossColor = Color.black;
    private boolean	drawBorder = true;
    private boolean colorChanged = false;
    private boolean	outlined   = false;
    private int		size       = 14;

    public ColorSwatchIcon() {

    }

    public ColorSwatchIcon(Color color) {
        setColor(color);
    }

    /**
     * Takes any color, including null, and keeps it until the next call; the change shows on the
     * next paintIcon.
     */
    public final void setColor(Color color) {
        colorChanged = false;
        this.color = color;
        return;
    }

    public final int getIconWidth() {
        return this.size;
    }

    public final int getIconHeight() {
        return this.size;
    }

    public final void paintIcon(Component component, Graphics graphics, int x, int y) {
        Color oldColor = graphics.getColor();
        if (color != null) {
            graphics.setColor(color);
            graphics.fillRect(x, y, size, size);
        } else {
            graphics.setColor(Color.white);
            graphics.fillRect(x, y, size, size);
            graphics.setColor(crossColor);
            // The diagonals run to x + size and y + size, so each one spans the full square from
            // corner to corner.
            graphics.drawLine(x, y, x + size, y + size);
            graphics.drawLine(x, y + size, x + size, y);
        }

        if (drawBorder) {
            graphics.setColor(crossColor);
            // drawRect covers width + 1 pixels, so the border spans x to x + size, one pixel
            // beyond the filled area.
            graphics.drawRect(x, y, size, size);
        }

        // The caller's color is restored so whatever it paints next is not drawn in the swatch or
        // cross color.
        graphics.setColor(oldColor);
        return;
    }
}
