/*
 * Base class for per-GameObject behaviour. Subclasses must supply copy and may override the empty
 * init and update hooks that GameObject calls.
 */
package gameEngine.entites.gameComponents;

import org.joml.Vector3f;

public abstract class GameComponent {
    Vector3f localPosition = new Vector3f(0, 0, 0);
    Vector3f localRotation = new Vector3f(0, 0, 0);
    /**
     * Starts at zero like the other two vectors. The setters copy values into these vectors with
     * set, so the caller's Vector3f is not kept.
     */
    Vector3f localScale = new Vector3f(0, 0, 0);

    public abstract GameComponent copy();
        public void init() {
        }
    public void update() {
    }

    // Setter methods to allow modification if needed
    public void setLocalPosition(Vector3f pos) {
        this.localPosition.set(pos);
    }

    public void setLocalRotation(Vector3f rot) {
        this.localRotation.set(rot);
    }

    public void setLocalScale(Vector3f scale) {
        this.localScale.set(scale);
    }
}
