/*
 * An image drawn with OpenGL 1.1. Its position is its top-left corner in pixels, its displayed
 * size is the image size times its scale, and it turns about its centre by its rotation in
 * degrees. Images are read once per path and shared as textures; update() draws the sprite.
 */
package gameEngine.views;

import static org.lwjgl.opengl.GL11.*;

import gameEngine.input.MouseInput;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.joml.Vector3f;
import org.lwjgl.BufferUtils;

public class Sprite implements IUpdatable {
    // path -> { texture id, width, height }
    private static final Map<String, int[]> textures = new HashMap<>();

    /**
     * A value of 0 means no texture yet, which upload reads as a request to create one.
     */
    protected int textureId;
    /**
     * These hold the image's pixel size; the displayed size is this size times the scale.
     */
    protected float width;
    protected float height;
    /**
     * These are cached and refreshed only by updateSpriteDimensions, so after setScale the getters
     * return the old size until the next update or setTexturePath.
     */
    private float displayedWidth;
    private float displayedHeight;
    protected final Vector3f position = new Vector3f();
    private final Vector3f rotation = new Vector3f();
    private final Vector3f scale = new Vector3f(1, 1, 1);
    /**
     * setColor keeps the caller's object, so changing its fields later changes the colour of the
     * next draw.
     */
    private Color color = new Color(1, 1, 1, 1);

    public Sprite(String texturePath) {
        this(texturePath, 0, 0, 1, 1);
    }

    public Sprite(String texturePath, float x, float y, float scaleX, float scaleY) {
        position.set(x, y, 0);
        scale.set(scaleX, scaleY, 1);
        // A null path loads nothing, leaving the id and size at 0 until a subclass such as Text
        // uploads its own image.
        if (texturePath != null) {
            setTexturePath(texturePath);
        }
    }

    public void setTexturePath(String texturePath) {
        // A file is read only the first time its path is seen, and later sprites with that path
        // share its texture and size; if reading throws, computeIfAbsent stores nothing, so a
        // later call tries again.
        int[] texture = textures.computeIfAbsent(texturePath, path -> {
            try {
                BufferedImage image = ImageIO.read(new File(path));
                return new int[] { upload(0, image), image.getWidth(), image.getHeight() };
            } catch (IOException e) {
                throw new UncheckedIOException(path, e);
            }
        });
        textureId = texture[0];
        width = texture[1];
        height = texture[2];
        updateSpriteDimensions();
    }

    /**
     * Copies the image into the texture id, or into a new texture when id is 0, and returns it.
     */
    protected static int upload(int id, BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        // Each pixel comes back as a packed ARGB int, with rows from top to bottom.
        int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
        ByteBuffer pixels = BufferUtils.createByteBuffer(w * h * 4);
        for (int pixel : argb) {
            // The channels are reordered to R, G, B, A for GL_RGBA, and each byte cast keeps only
            // the low 8 bits: 0x80FF0000 becomes FF 00 00 80.
            pixels.put((byte) (pixel >> 16)).put((byte) (pixel >> 8)).put((byte) pixel).put((byte) (pixel >> 24));
        }
        // flip sets the limit to the bytes written and the position back to 0, so glTexImage2D
        // reads from the first pixel.
        pixels.flip();
        if (id == 0) {
            id = glGenTextures();
        }
        glBindTexture(GL_TEXTURE_2D, id);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        // The top row is uploaded first, so texture coordinate (0, 0) is the image's top-left
        // corner, which update places at the quad's top-left vertex.
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, w, h, 0, GL_RGBA, GL_UNSIGNED_BYTE, pixels);
        return id;
    }

    public void updateSpriteDimensions() {
        displayedWidth = width * scale.x;
        displayedHeight = height * scale.y;
    }

    @Override
    public void update() {
        updateSpriteDimensions();
        glEnable(GL_TEXTURE_2D);
        glBindTexture(GL_TEXTURE_2D, textureId);
        glColor4f(color.r, color.g, color.b, color.a);
        // Pushing and popping the matrix keeps this sprite's translate and rotations from moving
        // anything drawn after it.
        glPushMatrix();
        // Drawing the quad around the origin after moving to the centre makes the rotations turn
        // about the centre: a 64x32 image at (10, 20) is centred at (42, 36).
        glTranslatef(position.x + displayedWidth / 2, position.y + displayedHeight / 2, 0);
        glRotatef(rotation.x, 1, 0, 0);
        glRotatef(rotation.y, 0, 1, 0);
        glRotatef(rotation.z, 0, 0, 1);
        glBegin(GL_QUADS);
        glTexCoord2f(0, 0);
        glVertex2f(-displayedWidth / 2, -displayedHeight / 2);
        glTexCoord2f(1, 0);
        glVertex2f(displayedWidth / 2, -displayedHeight / 2);
        glTexCoord2f(1, 1);
        glVertex2f(displayedWidth / 2, displayedHeight / 2);
        glTexCoord2f(0, 1);
        glVertex2f(-displayedWidth / 2, displayedHeight / 2);
        glEnd();
        glPopMatrix();
    }

    public boolean isMouseOver() {
        float x = MouseInput.getX();
        float y = MouseInput.getY();
        // The test ignores rotation and uses the scale directly, with half-open edges: at (10, 20)
        // with a 64x32 size, x in [10, 74) and y in [20, 52) count as inside.
        return x >= position.x && x < position.x + width * scale.x
                && y >= position.y && y < position.y + height * scale.y;
    }

    public void setPosition(Vector3f position) {
        // The values are copied into the sprite's own vector, so it does not share the caller's
        // Vector3f.
        this.position.set(position);
    }

    public void setRotation(Vector3f rotation) {
        this.rotation.set(rotation);
    }

    public void setScale(Vector3f scale) {
        this.scale.set(scale);
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public float getDisplayedWidth() {
        return displayedWidth;
    }

    public float getDisplayedHeight() {
        return displayedHeight;
    }
}
