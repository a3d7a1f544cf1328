/*
 * A line of text drawn as a Sprite. java.awt renders the string in black into an image, which is
 * rendered again only when setText changes the string.
 */
package gameEngine.views;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import org.joml.Vector3f;

public class Text extends Sprite {
    private final Font font;
    private String text;

    public Text(float x, float y, String text, int size) {
        super(null, x, y, 1, 1);
        this.font = new Font(Font.SANS_SERIF, Font.PLAIN, size);
        this.text = text;
        render();
    }

    public void setText(String text) {
        if (!text.equals(this.text)) {
            this.text = text;
            render();
        }
    }

    public String getText() {
        return text;
    }

    /**
     * Places the text in the middle of the box.
     */
    public void centerIn(Sprite box) {
        setPosition(new Vector3f(box.position).add((box.getDisplayedWidth() - width) / 2, (box.getDisplayedHeight() - height) / 2, 0));
    }

    private void render() {
        FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(font);
        BufferedImage image = new BufferedImage(Math.max(1, metrics.stringWidth(text)), metrics.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setFont(font);
        graphics.setColor(java.awt.Color.BLACK);
        graphics.drawString(text, 0, metrics.getAscent());
        graphics.dispose();
        textureId = upload(textureId, image);
        width = image.getWidth();
        height = image.getHeight();
        updateSpriteDimensions();
    }
}
