/*
 * An Entity whose projection type is fixed at construction. getPosition returns the transform's
 * own position vector, so changing that vector, or calling move (which adds the offset in place),
 * moves the camera.
 */
package gameEngine.entites;

import org.joml.Vector3f;

public class Camera extends Entity {
    private final ProjectionType projection;

    public enum ProjectionType {
        PERSPECTIVE,
        ORTHOGRAPHIC
    }

    public Camera(String id, ProjectionType projection) {
        super(id);
        this.projection = projection;
    }

    public Vector3f getPosition() {
        return this.transform.position;
    }

    public void move(float x, float y, float z) {
        this.transform.position.add(x, y, z);
    }

}
