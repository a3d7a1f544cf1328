/*
 * Position, rotation (degrees) and scale of an entity. The copy constructor and
 * setPosition(Vector3f) copy values, so no Vector3f is shared with the source.
 */
package gameEngine.geometry;

import org.joml.Vector3f;

public class Transform {
    public Vector3f position = new Vector3f(0, 0, 0);
    public Vector3f rotation = new Vector3f(0, 0, 0);
    public Vector3f scale = new Vector3f(1, 1, 1);

    public Transform() {
    }

    public Transform(Transform original) {
        position.set(original.position);
        rotation.set(original.rotation);
        scale.set(original.scale);
    }

    public void setPosition(float x, float y, float z) {
        position.set(x, y, z);
    }

    public void setPosition(Vector3f position) {
        this.position.set(position);
    }

    public void setRotation(float x, float y, float z) {
        rotation.set(x, y, z);
    }
}
