/*
 * A box around its parent GameObject: the parent's position and its Mesh's displayed size. When
 * the box overlaps another GameObject's Collider in the current scene, a collider that is not a
 * trigger puts its parent back where it last stood without overlap.
 */
package gameEngine.entites.gameComponents;

import gameEngine.entites.Entity;
import gameEngine.entites.GameObject;
import gameEngine.views.Window;

import org.joml.Vector3f;

public class Collider extends GameComponent {
    private GameObject parent;
    private final boolean isTrigger;
    private final Vector3f lastPosition;

    public Collider(GameObject parent, boolean isTrigger) {
        this.parent = parent;
        this.isTrigger = isTrigger;
        this.lastPosition = new Vector3f(parent.transform.position);
    }

    @Override
    public GameComponent copy() {
        return this;
    }

    @Override
    public void update() {
        if (!isTrigger && overlapsAnother()) {
            parent.transform.setPosition(lastPosition);
        } else {
            lastPosition.set(parent.transform.position);
        }
    }

    private boolean overlapsAnother() {
        for (Entity entity : Window.getInstance().getScene().entities.values()) {
            if (entity != parent && entity instanceof GameObject other && other.getComponent(Collider.class) != null
                    && overlaps(parent, other)) {
                return true;
            }
        }
        return false;
    }

    private static boolean overlaps(GameObject a, GameObject b) {
        Vector3f p = a.transform.position;
        Vector3f q = b.transform.position;
        Vector3f sizeA = size(a);
        Vector3f sizeB = size(b);
        return p.x < q.x + sizeB.x && q.x < p.x + sizeA.x && p.y < q.y + sizeB.y && q.y < p.y + sizeA.y;
    }

    private static Vector3f size(GameObject object) {
        Mesh mesh = object.getComponent(Mesh.class);
        return mesh != null ? new Vector3f(mesh.getDisplayedWidth(), mesh.getDisplayedHeight(), 0) : new Vector3f();
    }
}
