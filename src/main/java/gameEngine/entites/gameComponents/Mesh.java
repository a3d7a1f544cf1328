/*
 * Renders a GameObject as a Sprite when its type is SPRITE; a CUBE mesh creates no sprite, and its
 * init and update do nothing. On each update, the sprite takes its position from the parent's
 * screenTransform and its rotation and scale from the parent's transform.
 */
package gameEngine.entites.gameComponents;

import gameEngine.entites.GameObject;
import gameEngine.geometry.Transform;
import gameEngine.views.Color;
import gameEngine.views.Sprite;

import org.joml.Vector3f;

public class Mesh extends GameComponent {
    private GameObject parent;
    private final MeshType type;
    private Sprite sprite;


    public enum MeshType {
        SPRITE,
        CUBE
    }

    public Mesh(GameObject parent, MeshType type, String texturePath) {
        this.parent = parent;
        this.type = type;
        if (type == MeshType.SPRITE) {
            sprite = new Sprite(texturePath);
            sprite.updateSpriteDimensions();
        }
    }

    /**
     * Shares the original's Sprite object instead of creating one, so both meshes drive the same
     * sprite. The original must be a SPRITE mesh, because updateSpriteDimensions is called on that
     * sprite.
     */
    public Mesh(Mesh original, GameObject newParent) {
        this.type = original.type;
        this.sprite = original.sprite;
        this.parent = newParent;
        sprite.updateSpriteDimensions();
    }

    @Override
    public GameComponent copy() {
        return this;
    }

    @Override
    public void init() {
        if(type == MeshType.SPRITE) {
            sprite.update();
            sprite.updateSpriteDimensions();
        }
    }


    @Override
    public void update() {
        if (type == MeshType.SPRITE) {
            Transform transform = parent.transform;
            Transform screenTransform = parent.screenTransform;

            // The position is passed as a fresh vector, so the sprite never holds the
            // screenTransform's own vector. Rotation and scale are passed as the transform's own
            // vectors.
            Vector3f actualPosition = new Vector3f(screenTransform.position);  // コピーを使用

            sprite.setPosition(actualPosition);
            sprite.setRotation(transform.rotation);
            sprite.setScale(transform.scale);
            sprite.update();
        }
    }


    /**
     * Requires a SPRITE mesh, because sprite is null for CUBE. The width and height getters
     * instead return 0 in that case.
     */
    public void setSprite(String texturePath) {
        sprite.setTexturePath(texturePath);
    }

    public void setColor(Color color) {
        sprite.setColor(color);
        sprite.update();
    }

    public float getDisplayedWidth() {
        return sprite != null ? sprite.getDisplayedWidth() : 0;
    }

    public float getDisplayedHeight() {
        return sprite != null ? sprite.getDisplayedHeight() : 0;
    }
}
