/*
 * Moves its parent GameObject steadily along a direction, at moveSpeed units per second.
 */
package gameEngine.entites.gameComponents;

import gameEngine.Time;
import gameEngine.entites.GameObject;

import org.joml.Vector3f;

public class Move extends GameComponent {
    private GameObject parent;
    private final Vector3f direction;
    private final int moveSpeed = 100;

    public Move(GameObject parent, Vector3f direction) {
        this.parent = parent;
        // The direction is copied, so later clicks that change the editor ComponentView's
        // direction in place do not steer this component.
        this.direction = new Vector3f(direction);
    }

    @Override
    public GameComponent copy() {
        return this;
    }

    @Override
    public void update() {
        // The step is scaled by the frame time so speed does not depend on frame rate: with
        // direction (1, 0, 0) and a 0.016 s frame, x grows by 1.6.
        parent.transform.position.add(new Vector3f(direction).mul(moveSpeed * Time.deltaTime));
    }
}
